package com.common.core.permission

import android.app.Application
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.permission.dlg.IPermissionDialog
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred

/**
 * 权限实现注册表：SPI 加载 [IPermissionHelper]，并把 [IPermissionDialog] 交给 [PermissionDialogRegistry]。
 */
object PermissionRegistry : InitStep {
    private const val TAG = "PermissionRegistry"

    private val helperSlot = SpiSlot<IPermissionHelper>(TAG)

    override val name: String = "Permission"
    override val order: Int = 70

    @JvmStatic
    fun install(permissionHelper: IPermissionHelper) {
        helperSlot.install(permissionHelper)
    }

    /**
     * Always Ok; a missing helper only shows later, when [get] throws.
     */
    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        loadSpi(application, IPermissionHelper::class.java, TAG, "is :lib_permission on classpath?") { install(it) }
        loadSpi(application, IPermissionDialog::class.java, TAG, "is :lib_permission IPermissionDialog on classpath?") {
            PermissionDialogRegistry.install(it)
        }
        return InitStepSignal.Ok().deferred()
    }

    @JvmStatic
    fun isInstalled(): Boolean = helperSlot.isInstalled

    @JvmStatic
    fun get(): IPermissionHelper =
        helperSlot.getOrNull()
            ?: throw IllegalStateException("PermissionRegistry not installed: no IPermissionHelper")
}
