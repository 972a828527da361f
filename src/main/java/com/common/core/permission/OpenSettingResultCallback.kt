/*
 * Calls the listener's onResult only when the permission result has no denials; a denial leads to
 * no call at all.
 */
package com.common.core.permission

internal class OpenSettingResultCallback(
    private val callback: PmsCallBackListener
) : IPermissionCallback {
    override fun onResult(grantedList: List<ICommonPermission>, deniedList: List<ICommonPermission>) {
        if (deniedList.isEmpty()) {
            callback.onResult()
        }
    }
}
