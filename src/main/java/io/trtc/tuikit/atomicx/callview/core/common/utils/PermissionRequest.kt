/*
 * Requests the camera permission for the call views and reports the outcome through a nullable
 * PermissionCallback. The entry point first unwraps the context looking for a FragmentActivity,
 * then picks one of two request paths. Both paths report onGranted right away when the permission
 * is already held, and otherwise only forward results, so a null callback simply drops them.
 */
package io.trtc.tuikit.atomicx.callview.core.common.utils

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.common.core.permission.PermissionGroups
import com.common.core.permission.PmsCallBackListener
import com.common.core.permission.PmsHelper
import com.common.core.permission.requestPms
import com.tencent.qcloud.tuicore.TUICore
import io.trtc.tuikit.atomicx.R
import io.trtc.tuikit.atomicx.common.permission.PermissionCallback
import io.trtc.tuikit.atomicx.common.permission.PermissionRequester
import io.trtc.tuikit.atomicx.widget.basicwidget.toast.AtomicToast

/**
 * Camera permission request utility.
 *
 * If the context is (or wraps) a [FragmentActivity], the request goes through `PmsHelper`;
 * otherwise it goes through [PermissionRequester] with the camera permission name.
 */
object PermissionRequest {

    /**
     * A context that only wraps an activity, such as a themed wrapper, still takes the activity
     * path, because the lookup unwraps it first.
     */
    fun requestCameraPermission(context: Context, callback: PermissionCallback?) {
        val fragmentActivity = findFragmentActivity(context)
        if (fragmentActivity != null) {
            requestCameraViaAppPermission(fragmentActivity, callback)
            return
        }
        requestCameraViaTUIKit(context, callback)
    }

    private fun requestCameraViaAppPermission(
        activity: FragmentActivity,
        callback: PermissionCallback?
    ) {
        // When the permission is already granted, the early return skips any request UI, so the
        // callback fires synchronously.
        if (PmsHelper.helper.isGrantedPermission(activity, *PermissionGroups.CAMERA)) {
            callback?.onGranted()
            return
        }
        // onResult maps to granted and onCanl maps to denied; this path never reports a requesting
        // state.
        activity.requestPms(object : PmsCallBackListener() {
            override fun onResult() {
                callback?.onGranted()
            }

            override fun onCanl() {
                callback?.onDenied()
            }
        }, *PermissionGroups.CAMERA)
    }

    private fun requestCameraViaTUIKit(context: Context, callback: PermissionCallback?) {
        // This check uses its own requester instance, and a second one is created below for the
        // actual request.
        if (PermissionRequester.newInstance(Manifest.permission.CAMERA).has()) {
            callback?.onGranted()
            return
        }

        val permissionLabel = context.getString(R.string.callview_permission_camera)
        val permissionReason = getCameraPermissionHint(context)
        // The app label and the camera label together fill the title template.
        val appName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        val requester = PermissionRequester.newInstance(Manifest.permission.CAMERA)

        requester
            .title(context.getString(R.string.callview_permission_title, appName, permissionLabel))
            .description(permissionReason)
            .settingsTip(
                (context.getString(R.string.callview_permission_tips, permissionLabel) + " $permissionReason").trimIndent()
            )
            .callback(object : PermissionCallback() {
                override fun onGranted() {
                    callback?.onGranted()
                }

                override fun onDenied() {
                    callback?.onDenied()
                }

                // Before forwarding, a warning toast is shown from the tips string and the camera
                // label, the same pair used for the settings tip.
                override fun onRequesting() {
                    AtomicToast.show(
                        context,
                        context.getString(
                            R.string.callview_permission_tips,
                            context.getString(R.string.callview_permission_camera)
                        ),
                        AtomicToast.Style.WARNING
                    )
                    callback?.onRequesting()
                }
            })
            .request()
    }

    private fun getCameraPermissionHint(context: Context): String {
        // A non-empty string from the registered factory overrides the bundled reason text, and a
        // null or empty result falls back to the resource.
        val hint = TUICore.createObject("PrivacyPermissionsFactory", "CameraPermissions", null) as String?
        return hint.takeIf { !it.isNullOrEmpty() }
            ?: context.getString(R.string.callview_permission_camera_reason)
    }

    private fun findFragmentActivity(context: Context): FragmentActivity? {
        var current: Context? = context
        // Each step moves to baseContext. Stopping when the base is the same object prevents an
        // endless loop, and any context that is not a wrapper ends the search with null.
        while (current != null) {
            if (current is FragmentActivity) return current
            if (current !is ContextWrapper) return null
            val base = current.baseContext
            if (base === current) return null
            current = base
        }
        return null
    }
}
