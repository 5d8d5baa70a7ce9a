/*
 * Writes the watched field's current length over 100 into the activity's counter after every edit.
 */
package com.dalderel.android.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how much of the report text is used, e.g. "37/100".
 */
public class ContactWatcher implements TextWatcher {
    private RestaurantReportActivity activity;

    public ContactWatcher(RestaurantReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length counts every character after the edit, pasted ones included; the 100 is only
        // shown here and is not enforced.
        activity.ctxNumText.setText(s.length() + "/100");
    }
}
