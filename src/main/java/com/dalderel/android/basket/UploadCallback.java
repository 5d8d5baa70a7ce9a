/*
 * Upload callback for the refund photo. A returned URL starts SubmitRefundTask with it on the
 * thread pool. A null URL closes the progress dialog and shows the error.
 */
package com.dalderel.android.basket;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalderel.android.R;
import com.dalderel.android.util.CommonUtil;
import com.g.a.c.n;

/**
 * Submits the refund with the uploaded photo's URL, or tells why the upload failed.
 */
class UploadCallback implements n.Callback {
    private final ApplicationRefundActivity activity;

    UploadCallback(ApplicationRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete(String url, String error) {
        // Success is judged by url alone; error is not read when url is set.
        if (url != null) {
            // A progress dialog that is still showing just switches to the submit text.
            activity.showProgress(activity, R.string.progress_submit_application, false);
            activity.new SubmitRefundTask(url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            activity.dismissProgress();
            // A null or empty error falls back to the generic unknown-error text.
            CommonUtil.showToast(activity, TextUtils.isEmpty(error) ? activity.getString(R.string.unknow_error) : error,
                    Toast.LENGTH_SHORT);
        }
    }
}
