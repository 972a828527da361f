package com.common.core.permission.dlg

import com.common.core.dialog.java_dlg.IDlg

/**
 * Builds the two dialogs: a rationale after permissions are refused, and a prompt to grant them
 * manually in settings.
 */
interface IPermissionDialog {

    /**
     * 权限未通过的提示
     *
     * @param rationale 提示语
     * @param permissions 权限
     */
    fun newPmsIns(
        listener: IPermissionDialogListener,
        rationale: String?,
        vararg permissions: String
    ): IDlg

    /**
     * 权限设置提示 手动设置权限
     *
     * @param rationale 提示语
     * @param permissions 权限
     */
    fun newPmsSetting(
        listener: IPermissionDialogListener,
        rationale: String?,
        vararg permissions: String
    ): IDlg

    var name: String
}
