package com.veltefen.xuser.utils;

import android.content.Context;

import com.common.core.permission.ConfirmDialogListener;

/**
 * The app's name for the two-button confirm dialog of com.common.core.dialog.ConfirmDialog, which
 * does the work. Setters take effect when set before show().
 */
public class ConfirmDialog {

    /** ok() for the confirm button, cancle() for the cancel button. */
    public interface DialogListener extends ConfirmDialogListener {
    }

    private final com.common.core.dialog.ConfirmDialog dialog;

    public ConfirmDialog(Context context, DialogListener listener) {
        dialog = new com.common.core.dialog.ConfirmDialog(context, listener);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setConfirm(String confirm) {
        dialog.setConfirm(confirm);
    }

    public void setCancle(String cancle) {
        dialog.setCancle(cancle);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
