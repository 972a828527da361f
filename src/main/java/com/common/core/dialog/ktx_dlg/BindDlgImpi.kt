/*
 * Callback contract that BindDlg calls on its first onStart, passing itself so the binding is
 * reachable.
 */
package com.common.core.dialog.ktx_dlg

import androidx.viewbinding.ViewBinding

interface BindDlgImpi<T : ViewBinding> {

    fun onStart(baseDlg: BindDlg<T>)

    fun onDestroy()
}
