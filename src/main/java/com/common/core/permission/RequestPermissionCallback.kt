/*
 * Maps a permission result for one media type to success, settings or cancel, using the top-level
 * access checks that take the activity as an argument.
 */
package com.common.core.permission

import androidx.fragment.app.FragmentActivity

internal class RequestPermissionCallback(
    private val activity: FragmentActivity,
    private val mediaType: MediaType,
    private val callback: PmsCallBackListener,
    private val openSetting: () -> Unit
) : IPermissionCallback {
    override fun onResult(
        grantedList: List<ICommonPermission>,
        deniedList: List<ICommonPermission>
    ) {
        if (hasFullMediaAccess(activity, mediaType)) {
            callback.onResult()
        } else if (isPartialMediaAccessOnly(activity, mediaType)) {
            // Partial access runs openSetting instead of ending with success or cancel.
            openSetting()
        } else {
            callback.onCanl()
        }
    }
}
