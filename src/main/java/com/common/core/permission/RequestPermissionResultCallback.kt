/*
 * Ends a permission request by detaching the lifecycle observer, then either reports success or,
 * on a denial, may schedule openSetting.
 */
package com.common.core.permission

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref

internal class RequestPermissionResultCallback(
    private val activity: FragmentActivity,
    private val lifecycleObserver: PmsLifecycleObserver,
    private val callback: PmsCallBackListener,
    private val permissions: Array<out String>,
    private val systemPermissionUiShown: Ref.BooleanRef,
    private val openSetting: () -> Unit
) : IPermissionCallback {
    override fun onResult(grantedList: List<ICommonPermission>, deniedList: List<ICommonPermission>) {
        activity.lifecycle.removeObserver(lifecycleObserver)
        // For example, an empty denied list calls onResult. A non-empty list with the system check
        // true and the flag false posts openSetting. A non-empty list with the flag true does
        // nothing.
        if (deniedList.isEmpty()) {
            callback.onResult()
        } else if (isPermissionBlockedBySystem(activity, arrayOf(*permissions)) && !systemPermissionUiShown.element) {
            // The system refused without showing its dialog, so send the user to the settings screen
            activity.window.decorView.post(RequestPermissionOpenSettingRunnable(openSetting))
        }
    }
}
