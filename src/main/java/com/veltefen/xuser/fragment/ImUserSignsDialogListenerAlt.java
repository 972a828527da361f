/*
 * On confirm, closes the edit dialog, stores the text in signs[5] and sends a SetInputSignsTask
 * for the fragment's day with the full array. On cancel, it only closes the dialog.
 */
package com.veltefen.xuser.fragment;

import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.utils.EditeDialog;

class ImUserSignsDialogListenerAlt implements EditeDialog.DialogListener {
    final ImUserFragment fragment;
    ImUserSignsDialogListenerAlt(ImUserFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void ok(String arg) {
        this.fragment.editeDialog.dismiss();
        // Because signs is a static array, this value stays in place for later tasks and other
        // fragment instances.
        ImUserFragment.signs[5] = arg;
        this.fragment.sendHttpTask(new SetInputSignsTask(this.fragment.day, ImUserFragment.signs));
    }

    @Override
    public void cancle() {
        this.fragment.editeDialog.dismiss();
    }
}
