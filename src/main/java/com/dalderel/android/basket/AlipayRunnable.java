package com.dalderel.android.basket;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Hands the order info to Alipay, which blocks until the payment ends, and posts its result
 * text to the pay screen's handler.
 */
public class AlipayRunnable implements Runnable {
    private PayActivity activity;
    private String orderInfo;

    public AlipayRunnable(PayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(orderInfo, true);
        Message msg = activity.handler.obtainMessage(PayResultHandler.ALIPAY_RESULT, result);
        activity.handler.sendMessage(msg);
    }
}
