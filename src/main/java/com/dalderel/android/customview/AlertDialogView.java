package com.dalderel.android.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalderel.android.R;

/**
 * A titled message with an OK button (and, from show, a cancel button). The OK listener and the
 * cancel text may be set after the dialog is shown.
 */
public class AlertDialogView {

    public interface OnDlgClickListener {
        void OnOkClick();
    }

    private Context context;
    private OnDlgClickListener listener;
    private boolean closeable = true;
    private boolean dismissible = true;
    private AlertDialog dialog;

    public AlertDialogView(Context context) {
        this.context = context;
    }

    public void show(String title, String msg, String okText) {
        show(title, msg, okText, true);
    }

    public void showMessage(String title, String msg, String okText) {
        show(title, msg, okText, false);
    }

    private void show(String title, String msg, String okText, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(closeable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.OnOkClick();
                        }
                    }
                });
        if (withCancel) {
            builder.setNegativeButton(R.string.btn_cancel, null);
        }
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(dismissible);
    }

    public void setOnDlgClickListener(OnDlgClickListener listener) {
        this.listener = listener;
    }

    /** False: the back key does not close the dialog. */
    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    /** False: a touch outside does not close the dialog. */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setCancelText(String text) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(text);
    }
}
