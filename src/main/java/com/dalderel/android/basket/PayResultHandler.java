package com.dalderel.android.basket;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalderel.android.R;

/**
 * Reads Alipay's result ("resultStatus={9000};memo={..};result={..}"). 9000 means paid, and the
 * server is asked to confirm it; anything else is a failed payment.
 */
public class PayResultHandler extends Handler {
    static final int ALIPAY_RESULT = 1;

    private PayActivity activity;

    public PayResultHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String result = (String) msg.obj;
        if (result != null && result.contains("resultStatus={9000}")) {
            activity.new PayStatusTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(activity, activity.getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
