/*
 * Same submit-button recheck as the contact watcher, under another name.
 */
package com.dalderel.android.basket;

class RefundPriceWatcher extends RefundContactWatcher {

    RefundPriceWatcher(ApplicationRefundActivity activity) {
        super(activity);
    }
}
