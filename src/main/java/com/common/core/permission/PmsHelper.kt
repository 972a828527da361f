/*
 * Exposes one shared permission helper that forwards each call to the delegate from
 * PermissionRegistry.
 */
package com.common.core.permission

/**
 * 权限申请助手
 */
class PmsHelper private constructor(delegate: IPermissionHelper) : IPermissionHelper by delegate {

    companion object {

        /**
         * PermissionRegistry is read only on first access to helper, and that delegate is kept
         * from then on.
         */
        private val instance: IPermissionHelper by lazy { PmsHelper(PermissionRegistry.get()) }

        @JvmStatic
        val helper: IPermissionHelper
            get() = instance
    }
}
