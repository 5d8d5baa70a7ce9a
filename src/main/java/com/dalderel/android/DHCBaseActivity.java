package com.dalderel.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class DHCBaseActivity extends FragmentActivity {

    private ProgressDialog mProgressDialog;

    /**
     * The dialog always belongs to this activity, whatever context is passed (some callers pass
     * the application context). A dialog already showing gets the new text.
     */
    public void showProgress(Context context, int msgResId, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msgResId == 0 ? null : getString(msgResId));
        mProgressDialog.setCancelable(cancelable);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
