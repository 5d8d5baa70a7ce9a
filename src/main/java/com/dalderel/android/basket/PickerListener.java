/*
 * Dialog click listener that forwards the chosen list index to the refund screen.
 */
package com.dalderel.android.basket;

import android.content.DialogInterface;

/**
 * The picture source chosen from R.array.select_picture: 0 camera, 1 gallery.
 */
class PickerListener implements DialogInterface.OnClickListener {
    private final ApplicationRefundActivity activity;

    PickerListener(ApplicationRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any index other than 0 goes to the gallery.
        if (which == 0) {
            activity.takePhoto();
        } else {
            activity.pickPhoto();
        }
    }
}
