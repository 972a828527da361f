/*
 * Declares the same three members as the java_dlg IDlg; newInstance returns the BindDlg<T> itself
 * rather than the interface, so callers can chain initLayoutParams.
 */
package com.common.core.dialog.ktx_dlg

import android.app.Dialog
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

interface IDlg {

    fun getDialog(): Dialog?

    fun show(manager: FragmentManager, tag: String?)

    fun dismiss()

    companion object {
        fun <T : ViewBinding> newInstance(layout: Int, listener: BindDlgImpi<T>): BindDlg<T> {
            return BindDlg(layout, listener)
        }
    }
}
