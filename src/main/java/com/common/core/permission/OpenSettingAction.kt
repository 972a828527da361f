/*
 * Function object that asks the helper to open the permission settings for the given permissions,
 * and wraps settleFullAccess in a SettleFullAccessCallback so it runs whenever that result
 * arrives.
 */
package com.common.core.permission

import androidx.fragment.app.FragmentActivity

internal class OpenSettingAction(
    private val activity: FragmentActivity,
    private val permissions: Array<out String>,
    private val settleFullAccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        PmsHelper.helper.openPermissionSetting(
            activity,
            SettleFullAccessCallback(settleFullAccess),
            *permissions
        )
    }
}
