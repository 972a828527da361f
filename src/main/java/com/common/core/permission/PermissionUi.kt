package com.common.core.permission

import android.content.Context
import com.common.core.dialog.ConfirmDialog

/**
 * 通用确认弹窗的创建入口，返回 [IConfirmDialog]；点击结果经 [ConfirmDialogListener] 回调。
 */
object PermissionUi {

    @JvmStatic
    fun createConfirmDialog(context: Context, listener: ConfirmDialogListener): IConfirmDialog =
        ConfirmDialog(context, listener)
}
