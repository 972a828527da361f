package com.common.core.permission

import androidx.fragment.app.FragmentActivity

internal class RequestMediaResultCallback(
    private val activity: FragmentActivity,
    private val mediaType: MediaType,
    private val callback: PmsCallBackListener
) : IPermissionCallback {
    /**
     * When the media permission is still not granted, callback receives neither a result nor a
     * cancel.
     */
    override fun onResult(grantedList: List<ICommonPermission>, deniedList: List<ICommonPermission>) {
        // Only the media permission state matters here, not the individual lists
        if (isMediaPermissionGranted(activity, mediaType)) {
            callback.onResult()
        }
    }
}
