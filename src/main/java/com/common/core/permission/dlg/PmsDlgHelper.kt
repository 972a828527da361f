/*
 * Shares one lazily built IPermissionDialog that forwards all calls to the dialog registered in
 * PermissionDialogRegistry.
 */
package com.common.core.permission.dlg

import com.common.core.dialog.java_dlg.IDlg
import com.common.core.permission.PermissionDialogRegistry
import kotlin.jvm.JvmStatic

class PmsDlgHelper private constructor(delegate: IPermissionDialog) :
    IPermissionDialog by delegate {
    companion object {
        // 使用 getHelper() 获取实例
        @JvmStatic
        val helper: IPermissionDialog
            get() = instance

        /**
         * Built on first access, so registration must happen earlier.
         */
        private val instance: IPermissionDialog by lazy {
            PmsDlgHelper(PermissionDialogRegistry.get())
        }
    }
}
