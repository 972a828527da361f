/*
 * Adapts a common permission interface onto XXPermissions. Permission name strings from callers
 * become IPermission objects, requests and checks run through XXPermissions, and results are
 * mapped back into ICommonPermission. A `with` call must come before `request`, because it stores
 * the builder, with the interceptor and description attached, that `request` adds to. The static
 * checks and the settings guide do not use that builder. Every public method that takes names
 * passes them through resolvePermissions first.
 */
package com.hjq.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.common.core.permission.ICommonPermission
import com.common.core.permission.IPermissionCallback
import com.common.core.permission.IPermissionHelper
import com.hjq.permissions.permission.PermissionConverter
import com.hjq.permissions.permission.PermissionDescription
import com.hjq.permissions.permission.PermissionInterceptor
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.hjq.permissions.permission.dangerous.StandardDangerousPermission

class PermissionsHelper : IPermissionHelper {

    override var name = "PermissionsHelper"

    /**
     * Kotlin throws UninitializedPropertyAccessException if `request` reads this before either
     * `with` overload has set it.
     */
    private lateinit var xx: XXPermissions

    /**
     * Each call replaces the stored builder, so `request` adds its permissions to whichever
     * builder the latest `with` call created.
     */
    override fun with(context: FragmentActivity): IPermissionHelper {
        this.xx = XXPermissions.with(context).interceptor(PermissionInterceptor())
            .description(PermissionDescription())
        return this
    }

    override fun with(fragment: Fragment): IPermissionHelper {
        this.xx = XXPermissions.with(fragment).interceptor(PermissionInterceptor())
            .description(PermissionDescription())
        return this
    }

    override fun setCheckMode(debug: Boolean) {
        XXPermissions.setCheckMode(debug)
    }

    override fun request(
        callback: IPermissionCallback,
        vararg permissions: String
    ): IPermissionHelper {
        // All resolved permissions are added to the builder before the request starts, so they are
        // asked for together.
        resolvePermissions(*permissions).forEach {
            xx.permission(it)
        }
        // The granted and denied lists are mapped to ICommonPermission before the caller's
        // callback sees them.
        xx.request { grantedList, deniedList ->
            callback.onResult(
                grantedList.toCommonPermissions(),
                deniedList.toCommonPermissions()
            )
        }
        return this
    }

    override fun isGrantedPermission(context: Context, vararg permissions: String): Boolean {
        val list = resolvePermissions(*permissions)
        // With nothing left to check, the answer is true. For example, passing only
        // WRITE_EXTERNAL_STORAGE on Android Q or later resolves to an empty list and counts as
        // granted.
        if (list.isEmpty()) {
            return true
        }
        return XXPermissions.isGrantedPermissions(context, list)
    }

    override fun isDoNotAskAgainPermissions(context: Activity, vararg permissions: String): Boolean {
        val list = resolvePermissions(*permissions)
        // With nothing left to check, no permission can be in the do-not-ask-again state, so the
        // answer is false.
        if (list.isEmpty()) {
            return false
        }
        return XXPermissions.isDoNotAskAgainPermissions(context, list)
    }

    override fun openPermissionSetting(
        activity: FragmentActivity,
        callback: IPermissionCallback,
        vararg permissions: String
    ) {
        // A fresh interceptor is created for each call, independent of the builder stored by
        // `with`.
        PermissionInterceptor().openSettingGuide(
            activity,
            resolvePermissions(*permissions).toMutableList(),
            object : OnPermissionCallback {
                override fun onResult(
                    grantedList: MutableList<IPermission?>,
                    deniedList: MutableList<IPermission?>
                ) {
                    // Null entries are dropped before mapping, since ICommonPermission wraps a
                    // non-null IPermission.
                    callback.onResult(
                        grantedList.filterNotNull().toCommonPermissions(),
                        deniedList.filterNotNull().toCommonPermissions()
                    )
                }

            }
        )
    }

    override fun getDescriptionByPermission(context: Context, vararg permissions: String): String {
        // Descriptions are joined with no separator, and empty input returns an empty string. The
        // check at 102 is a substring test, so a description contained in an earlier one is also
        // skipped.
        var desc = ""
        resolvePermissions(*permissions).forEach {
            val permissionDesc = PermissionConverter.getDescriptionByPermission(context, it)
            // A description already in the text is not added again: "A", "A", "B", "A" give "AB".
            if (!desc.contains(permissionDesc)) {
                desc += permissionDesc
            }
        }
        return desc
    }

    override fun getNickNamesByPermission(context: Context, vararg permissions: String): String {
        var desc = ""
        // Joined the same way as descriptions: a name already in the text is not added again.
        resolvePermissions(*permissions).forEach {
            val permissionDesc = PermissionConverter.getNickNameByPermission(context, it)
            if (!desc.contains(permissionDesc)) {
                desc += permissionDesc
            }
        }
        return desc
    }

    override fun getSuccessDesc(context: Context, permissionLabel: String): String {
        // The label is passed as the format argument of the string resource.
        return context.getString(R.string.common_permission_success_assign_hint, permissionLabel)
    }

    /**
     * The result follows the fixed order of the takePermission calls below, not the input order.
     * Unmatched names are appended last in input order. For example, (CAMERA,
     * READ_EXTERNAL_STORAGE) resolves to read-storage then camera.
     */
    private fun resolvePermissions(vararg permissions: String): List<IPermission> {
        val result = mutableListOf<IPermission>()
        val pending = permissions.toMutableList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // `remove` drops only one occurrence. If WRITE_EXTERNAL_STORAGE is listed twice, the
            // second copy is still matched at 135.
            pending.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        takePermission(pending, result, Manifest.permission.READ_EXTERNAL_STORAGE) {
            PermissionLists.getReadExternalStoragePermission()
        }
        takePermission(pending, result, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            PermissionLists.getWriteExternalStoragePermission()
        }
        takePermission(pending, result, Manifest.permission.READ_MEDIA_IMAGES) {
            PermissionLists.getReadMediaImagesPermission()
        }
        takePermission(pending, result, Manifest.permission.READ_MEDIA_VIDEO) {
            PermissionLists.getReadMediaVideoPermission()
        }
        takePermission(pending, result, Manifest.permission.READ_MEDIA_AUDIO) {
            PermissionLists.getReadMediaAudioPermission()
        }
        takePermission(pending, result, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) {
            // Built directly, with UPSIDE_DOWN_CAKE as its minimum version, instead of taken from
            // PermissionLists.
            StandardDangerousPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        }

        takePermission(pending, result, Manifest.permission.CAMERA) {
            PermissionLists.getCameraPermission()
        }
        takePermission(pending, result, Manifest.permission.RECORD_AUDIO) {
            PermissionLists.getRecordAudioPermission()
        }

        takePermission(pending, result, Manifest.permission.ACCESS_FINE_LOCATION) {
            PermissionLists.getAccessFineLocationPermission()
        }
        takePermission(pending, result, Manifest.permission.ACCESS_COARSE_LOCATION) {
            PermissionLists.getAccessCoarseLocationPermission()
        }
        takePermission(pending, result, Manifest.permission.ACTIVITY_RECOGNITION) {
            PermissionLists.getActivityRecognitionPermission()
        }
        takePermission(pending, result, Manifest.permission.CALL_PHONE) {
            PermissionLists.getCallPhonePermission()
        }

        // These three are always taken here, so their own types handle versions where they do
        // not exist.
        takePermission(pending, result, Manifest.permission.POST_NOTIFICATIONS) {
            PermissionLists.getPostNotificationsPermission()
        }
        takePermission(pending, result, Manifest.permission.BLUETOOTH_SCAN) {
            PermissionLists.getBluetoothScanPermission()
        }
        takePermission(pending, result, Manifest.permission.BLUETOOTH_CONNECT) {
            PermissionLists.getBluetoothConnectPermission()
        }

        takePermission(pending, result, Manifest.permission.SYSTEM_ALERT_WINDOW) {
            PermissionLists.getSystemAlertWindowPermission()
        }

        // Anything not matched above is treated as a plain dangerous permission
        pending.forEach {
            // Each leftover name is treated as available from API level M. A name listed twice,
            // such as CAMERA, CAMERA, leaves its second copy here after the first is matched
            // above.
            result.add(StandardDangerousPermission(it, Build.VERSION_CODES.M))
        }
        return result
    }

    /**
     * Takes one occurrence of `permission` out of `pending`. The provider is invoked only when
     * that name was present, so unrequested permissions are never built.
     */
    private fun takePermission(
        pending: MutableList<String>,
        result: MutableList<IPermission>,
        permission: String,
        provider: () -> IPermission
    ) {
        if (pending.remove(permission)) {
            result.add(provider())
        }
    }

    /**
     * Each wrapper reads permissionName from the underlying IPermission on every access; it keeps
     * no separate copy of the name.
     */
    private fun List<IPermission>.toCommonPermissions(): List<ICommonPermission> {
        return this.map {
            object : ICommonPermission {
                override val permissionName: String
                    get() = it.permissionName

            }
        }
    }

}
