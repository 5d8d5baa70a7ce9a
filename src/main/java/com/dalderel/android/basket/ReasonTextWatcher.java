/*
 * Text watcher that asks the refund reason screen to recheck its save button after every edit; the
 * before-change and on-change callbacks do nothing.
 */
package com.dalderel.android.basket;

import android.text.Editable;
import android.text.TextWatcher;

class ReasonTextWatcher implements TextWatcher {
    private final ApplicationRefundReasonActivity activity;

    ReasonTextWatcher(ApplicationRefundReasonActivity activity) {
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
        activity.updateSaveButton();
    }
}
