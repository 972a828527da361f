/*
 * Packs an activity, a permission set and a listener into a () -> Unit that calls PmsHelper's
 * openPermissionSetting each time it is invoked.
 */
package com.common.core.permission

import androidx.fragment.app.FragmentActivity

internal class PmsOpenSetting(
    private val activity: FragmentActivity,
    private val permissions: Array<out String>,
    private val callback: PmsCallBackListener
) : () -> Unit {
    override fun invoke() {
        PmsHelper.helper.openPermissionSetting(activity, OpenSettingResultCallback(callback), *permissions)
    }
}
