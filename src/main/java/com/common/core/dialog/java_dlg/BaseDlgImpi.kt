/*
 * Callback contract that BaseDlg calls from its first onStart, passing itself as IDlg.
 */
package com.common.core.dialog.java_dlg

interface BaseDlgImpi {

    fun onStart(baseDlg: IDlg)

    fun onDestroy()
}
