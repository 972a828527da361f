/*
 * Reports success for a media type only when the activity's grant check passes, and ignores the
 * granted and denied lists.
 */
package com.common.core.permission

import androidx.fragment.app.FragmentActivity

internal class MediaPermissionCallback6(
    private val activity: FragmentActivity,
    private val mediaType: MediaType,
    private val callback: PmsCallBackListener
) : IPermissionCallback {
    override fun onResult(
        grantedList: List<ICommonPermission>,
        deniedList: List<ICommonPermission>
    ) {
        // When the check fails, no listener method is called at all.
        if (activity.isMediaPermissionGranted(mediaType)) {
            callback.onResult()
        }
    }
}
