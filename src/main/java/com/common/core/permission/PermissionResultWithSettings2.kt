/*
 * Settles a permission request result by reading the systemPermissionUiShown flag that
 * SystemUiShownObserver2 sets on pause.
 */
package com.common.core.permission

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref

internal class PermissionResultWithSettings2(
    private val activity: FragmentActivity,
    private val lifecycleObserver: SystemUiShownObserver2,
    private val callback: PmsCallBackListener,
    private val permissions: Array<out String>,
    private val systemPermissionUiShown: Ref.BooleanRef,
    private val openSetting: () -> Unit
) : IPermissionCallback {
    override fun onResult(
        grantedList: List<ICommonPermission>,
        deniedList: List<ICommonPermission>
    ) {
        // The observer is detached first so that later pauses cannot set the shared flag.
        activity.lifecycle.removeObserver(lifecycleObserver)
        // A denial of a blocked permission with no pause seen posts openSetting to the decor view,
        // and any other denial calls nothing.
        if (deniedList.isEmpty()) {
            callback.onResult()
        } else if (isPermissionBlockedBySystem(activity, permissions) && !systemPermissionUiShown.element) {
            // Denied without any system dialog shown: send the user to the settings screen
            activity.window.decorView.post(OpenSettingRunnable2(openSetting))
        }
    }
}
