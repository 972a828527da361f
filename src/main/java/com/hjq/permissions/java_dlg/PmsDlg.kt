/*
 * Builds permission dialogs from this module's layouts. newPmsIns offers confirm and cancel
 * buttons, and newPmsSetting offers a single go button. Both fill in the title and hint when the
 * dialog starts, notify the listener, then wire buttons that report the choice and dismiss the
 * dialog.
 */
package com.hjq.permissions.java_dlg

import android.widget.TextView
import com.common.core.application.getAppContext
import com.common.core.dialog.java_dlg.BaseDlg
import com.common.core.dialog.java_dlg.BaseDlgListener
import com.common.core.dialog.java_dlg.IDlg
import com.common.core.permission.PmsHelper
import com.common.core.permission.dlg.IPermissionDialog
import com.common.core.permission.dlg.IPermissionDialogListener
import com.hjq.permissions.R

/**
 * [IPermissionDialog] 实现：用本模块自带的 `pms_dlg_permission*` 布局拼出 [BaseDlg]，
 * 在 [BaseDlgListener.onStart] 里填入标题、权限说明 hint，并接上按钮回调。
 */
class PmsDlg : IPermissionDialog {
    override var name: String = "PmsDlg"

    override fun newPmsIns(
        listener: IPermissionDialogListener,
        rationale: String?,
        vararg permissions: String,
    ): IDlg = BaseDlg(R.layout.pms_dlg_permission, object : BaseDlgListener() {
        override fun onStart(dlg: IDlg) {
            super.onStart(dlg)
            // Views are looked up only in onStart, once the dialog exists. Every lookup is
            // null-safe, so a missing dialog or view just skips that step.
            val dialog = dlg.getDialog()
            val tvTitle = dialog?.findViewById<TextView>(R.id.tv_title)
            val tvHint = dialog?.findViewById<TextView>(R.id.tv_hint)
            val tvOk = dialog?.findViewById<TextView>(R.id.tv_ok)
            val tvCanl = dialog?.findViewById<TextView>(R.id.tv_canl)

            tvTitle?.text = dialog?.context?.getString(R.string.common_permission_alert)
            tvHint?.text = resolveHint(rationale, *permissions)
            // The listener is told of the start after the texts are set, but before the buttons
            // get their click handlers.
            listener.onStart(dlg)
            tvOk?.setOnClickListener {
                // The listener callback runs before the dialog is dismissed.
                listener.onSure()
                dlg.dismiss()
            }
            tvCanl?.setOnClickListener {
                listener.onCanl()
                dlg.dismiss()
            }
        }
    })

    override fun newPmsSetting(
        listener: IPermissionDialogListener,
        rationale: String?,
        vararg permissions: String,
    ): IDlg = BaseDlg(R.layout.pms_dlg_permission_setting, object : BaseDlgListener() {
        override fun onStart(dlg: IDlg) {
            super.onStart(dlg)
            val dialog = dlg.getDialog()
            val tvTitle = dialog?.findViewById<TextView>(R.id.tv_title)
            val tvHint = dialog?.findViewById<TextView>(R.id.tv_hint)
            val tvGo = dialog?.findViewById<TextView>(R.id.tv_go)

            tvTitle?.text = dialog?.context?.getString(R.string.common_permission_alert)
            tvHint?.text = resolveHint(rationale, *permissions)
            listener.onStart(dlg)
            tvGo?.setOnClickListener {
                // The go button also reports through onSure, because this layout has no cancel
                // button.
                listener.onSure()
                dlg.dismiss()
            }
        }
    })

    /** rationale 去掉首尾空白后非空就用它；否则由 [PmsHelper] 按权限列表生成说明。 */
    private fun resolveHint(rationale: String?, vararg permissions: String): String {
        // Example: a rationale of "  " trims to empty and falls back to PmsHelper, and null also
        // falls back, while " Need camera " yields "Need camera".
        val custom = rationale?.trim()
        return if (custom.isNullOrEmpty()) {
            PmsHelper.helper.getDescriptionByPermission(getAppContext(), *permissions)
        } else {
            custom
        }
    }
}
