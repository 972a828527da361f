/*
 * Routes a permission dialog's two buttons: confirming runs the stored request function, and
 * cancelling calls onCanl on the listener.
 */
package com.common.core.permission

import com.common.core.dialog.java_dlg.IDlg
import com.common.core.permission.dlg.IPermissionDialogListener

internal class RequestMediaDialogListener(
    private val request: () -> Unit,
    private val callback: PmsCallBackListener
) : IPermissionDialogListener {
    /**
     * No setup is done when the dialog starts.
     */
    override fun onStart(dlg: IDlg) {
    }

    override fun onSure() {
        request()
    }

    override fun onCanl() {
        callback.onCanl()
    }
}
