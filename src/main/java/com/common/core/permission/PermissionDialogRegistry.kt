package com.common.core.permission

import com.common.core.permission.dlg.IPermissionDialog
import com.common.core.registry.SpiSlot

/**
 * 权限提示弹窗实现的槽位，由 [PermissionRegistry] 在启动时装入。
 */
object PermissionDialogRegistry {
    private val dialogSlot = SpiSlot<IPermissionDialog>("PermissionDialogRegistry")

    @JvmStatic
    fun install(permissionDialog: IPermissionDialog) {
        dialogSlot.install(permissionDialog)
    }

    @JvmStatic
    fun get(): IPermissionDialog =
        dialogSlot.getOrNull()
            ?: throw IllegalStateException("PermissionDialogRegistry not installed: no IPermissionDialog")
}
