/*
 * Lists the DialogFragment members callers need; newInstance builds a BaseDlg for a layout and
 * listener and returns it as this type.
 */
package com.common.core.dialog.java_dlg

import android.app.Dialog
import androidx.fragment.app.FragmentManager

interface IDlg {

    fun getDialog(): Dialog?

    fun show(manager: FragmentManager, tag: String?)

    fun dismiss()

    companion object {
        fun newInstance(layout: Int, listener: BaseDlgImpi): IDlg {
            return BaseDlg(layout, listener)
        }
    }

}
