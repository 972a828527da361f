/*
 * Adapts a permission dialog's buttons: confirming runs the onSure lambda, and cancelling forwards
 * onCanl to the callback.
 */
package com.common.core.permission

import com.common.core.dialog.java_dlg.IDlg
import com.common.core.permission.dlg.IPermissionDialogListener

internal class FullMediaDialogListener(
    private val onSure: () -> Unit,
    private val callback: PmsCallBackListener
) : IPermissionDialogListener {
    override fun onSure() {
        onSure.invoke()
    }

    override fun onCanl() {
        callback.onCanl()
    }

    /**
     * Nothing is done when the dialog starts.
     */
    override fun onStart(iDlg: IDlg) {
    }
}
