/*
 * Handles the edit dialog's two buttons. Confirming writes the entered text into slot 5 of the
 * fragment's static signs array and sends a SetInputSignsTask with the fragment's day and the
 * whole array. Cancelling only dismisses the dialog.
 */
package com.veltefen.xuser.fragment;

import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.utils.EditeDialog;

class ImUserSignsDialogListener implements EditeDialog.DialogListener {
    final ImUserFragment fragment;
    ImUserSignsDialogListener(ImUserFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void ok(String arg) {
        this.fragment.editeDialog.dismiss();
        // signs is static, so this write is shared by every ImUserFragment instance, and the task
        // sends all slots, not just this one.
        ImUserFragment.signs[5] = arg;
        this.fragment.sendHttpTask(new SetInputSignsTask(this.fragment.day, ImUserFragment.signs));
    }

    @Override
    public void cancle() {
        this.fragment.editeDialog.dismiss();
    }
}
