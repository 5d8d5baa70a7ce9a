/*
 * Fetches service info on a background thread and publishes it through static fields on
 * DHChinaApp. The status field is 1 from construction, then 2 after a successful fetch or 0 after
 * an ApiException. A non-null Handler is told the outcome: an empty message 1992 on success, or
 * the exception's code and message on failure.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class ServiceInfoThread extends Thread {
    Handler mHandler;

    public ServiceInfoThread(Handler handler) {
        mHandler = handler;
        // This is set in the constructor rather than in run, so the status is already 1 before
        // start is called.
        DHChinaApp.mServiceInfoStatus = 1;
    }

    @Override
    public void run() {
        try {
            DHChinaApp.serviceInfo = DHChinaApp.getInstance().request.serviceInfo();
            DHChinaApp.mServiceInfoStatus = 2;
            DHChinaApp.recentVersion = DHChinaApp.serviceInfo.getAvailable_version();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1992);
            }
        } catch (ApiException e) {
            Logger.e("ServiceInfoThread error : " + e.getMessage());

            DHChinaApp.mServiceInfoStatus = 0;
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.obj = e.getMessage();
                msg.what = e.getCode();
                mHandler.sendMessage(msg);
            }
        }

    }
}
