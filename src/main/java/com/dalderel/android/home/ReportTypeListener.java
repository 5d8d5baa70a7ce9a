/*
 * Handles a pick in the report-type dialog. It copies the chosen index and label into the
 * activity's fields and shows the label. It then sets the same visibility on the three extra
 * views.
 */
package com.dalderel.android.home;

import android.content.DialogInterface;
import android.view.View;

/**
 * Keeps the picked report type and shows its label. Only the last type ("other") takes a text.
 */
public class ReportTypeListener implements DialogInterface.OnClickListener {
    private RestaurantReportActivity activity;
    private CharSequence[] items;

    public ReportTypeListener(RestaurantReportActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reportType = which;
        activity.typeLabel = items[which];
        activity.reportTypeText.setText(items[which]);
        // Only index 3 shows them. Picking 3 and then 0 sets all three views to GONE again.
        int visibility = which == 3 ? View.VISIBLE : View.GONE;
        activity.contactCtxEdit.setVisibility(visibility);
        activity.ctxNumView.setVisibility(visibility);
        activity.diliverView.setVisibility(visibility);
    }
}
