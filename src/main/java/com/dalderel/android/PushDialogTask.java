/*
 * Holds the activity, the texts and the message given at construction, and builds the dialog only
 * when run. Because it creates an AlertDialog, run must execute on the main thread.
 */
package com.dalderel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalderel.android.network.data.PushMessage;
import com.dalderel.android.util.DBHelper;

/**
 * Shows a push message over the current screen; confirming it marks the message read.
 */
public class PushDialogTask implements Runnable {

    private Activity mActivity;
    private String mTitle;
    private String mContent;
    private PushMessage mMessage;

    public PushDialogTask(Activity activity, String title, String content, PushMessage message) {
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mMessage = message;
    }

    @Override
    public void run() {
        // An activity that is finishing cannot host a new dialog, so the message is dropped.
        if (mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setMessage(mContent)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null message still shows the dialog but marks nothing; passing false
                        // clears the unread flag.
                        if (mMessage != null) {
                            DBHelper.getInstance().markUnreadPushMessage(mMessage, false);
                        }
                    }
                })
                .show();
    }
}
