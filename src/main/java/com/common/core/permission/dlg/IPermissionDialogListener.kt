/*
 * Callbacks a permission dialog reports: when shown, on confirm, on cancel.
 */
package com.common.core.permission.dlg

import com.common.core.dialog.java_dlg.IDlg

interface IPermissionDialogListener {
    fun onStart(iDlg: IDlg)
    fun onSure()
    fun onCanl()
}
