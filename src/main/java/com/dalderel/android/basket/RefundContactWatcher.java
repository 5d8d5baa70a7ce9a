/*
 * Text watcher for the refund form. After every edit of the watched field, the screen re-evaluates
 * its submit button; the other callbacks are empty.
 */
package com.dalderel.android.basket;

import android.text.Editable;
import android.text.TextWatcher;

class RefundContactWatcher implements TextWatcher {
    private final ApplicationRefundActivity activity;

    RefundContactWatcher(ApplicationRefundActivity activity) {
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
        activity.updateSubmitButton();
    }
}
