/*
 * Adds permission-request entry points to `FragmentActivity` and `Fragment` for three cases: media
 * read access, upgrading media access to full, and arbitrary runtime permissions. Each public
 * overload does three things: it builds the permission array, resolves the host activity, and
 * hands off to a private inline helper. That helper returns at once through `listener.onResult()`
 * when access already exists. Otherwise it shows a rationale dialog from `PmsDlgHelper` on the
 * activity's fragment manager. The system request through `PmsHelper` starts only when that
 * dialog's allow action runs, with a result callback object built at that moment. The lambda
 * overloads wrap `onResult` and `onCancel` into a `PmsCallBackListener` and then follow the same
 * path.
 */
package com.common.core.permission

import android.app.Activity
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.common.core.application.appContext
import com.common.core.permission.dlg.PmsDlgHelper
import kotlin.jvm.internal.Ref

/**
 * Picks the storage permissions for a media type by the lower of the app's target SDK and the
 * device's SDK level.
 */
fun getMediaTypePms(mediaType: MediaType): Array<String> {
    // This reads the lower of targetSdkVersion and the device SDK, so raising the target changes
    // which permissions are asked for only on devices that know them.
    val sdk = minOf(appContext.applicationInfo.targetSdkVersion, Build.VERSION.SDK_INT)
    // Worked cases: target 33 on an SDK 30 device gives 30, so only `READ_EXTERNAL_STORAGE`.
    // Target 34 on an SDK 28 device gives 28, so both read and write storage. Only when both
    // values are 33 or higher is the media type's own Tiramisu set used.
    val pmsList: MutableList<String> = when {
        // `toMutableList` makes a fresh list, so anything appended later never touches the array
        // held by the `MediaType`.
        sdk >= Build.VERSION_CODES.TIRAMISU -> mediaType.permissionTiramisu.toMutableList()
        sdk >= Build.VERSION_CODES.Q -> mutableListOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> mutableListOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
    // This runs after the SDK branch, so it receives whichever list was chosen above. The final
    // array feeds both the dialog and the system request.
    appendAndroid14VisualPermissions(mediaType, pmsList)
    return pmsList.toTypedArray()
}

/**
 * The same `pmsArr` is passed to the dialog and captured by `runRequest`, so the dialog lists
 * exactly the permissions that are then requested from this activity.
 */
fun FragmentActivity.requestMedia(
    callback: PmsCallBackListener,
    mediaType: MediaType
) {
    val pmsArr = getMediaTypePms(mediaType)
    requestMediaInternal(
        activity = this,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = null,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

/**
 * Same as the overload above, except the given rationale text is passed to the dialog instead of
 * null.
 */
fun FragmentActivity.requestMedia(
    callback: PmsCallBackListener,
    mediaType: MediaType,
    rationale: String
) {
    val pmsArr = getMediaTypePms(mediaType)
    requestMediaInternal(
        activity = this,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = rationale,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

fun Fragment.requestMedia(
    callback: PmsCallBackListener,
    mediaType: MediaType
) {
    val pmsArr = getMediaTypePms(mediaType)
    // `requireActivity` throws if the fragment is not attached. The dialog goes on the host
    // activity's fragment manager, while the request itself is made through the fragment.
    val activity: FragmentActivity = requireActivity()
    requestMediaInternal(
        activity = activity,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = null,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

fun Fragment.requestMedia(
    callback: PmsCallBackListener,
    mediaType: MediaType,
    rationale: String
) {
    val pmsArr = getMediaTypePms(mediaType)
    val activity: FragmentActivity = requireActivity()
    requestMediaInternal(
        activity = activity,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = rationale,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

/**
 * Unlike `requestMedia`, the already-granted check runs here, because `requestFullMediaInternal`
 * does not check. It uses `hasFullMediaAccess`, not the plain media-granted test.
 */
fun FragmentActivity.requestFullMediaAccess(
    callback: PmsCallBackListener,
    mediaType: MediaType
) {
    if (hasFullMediaAccess(this, mediaType)) {
        callback.onResult()
        return
    }
    // The upgrade set comes from `getFullMediaUpgradePermissions`, not `getMediaTypePms`, so the
    // dialog and request may list different permissions than `requestMedia` does.
    val pmsArr = getFullMediaUpgradePermissions(mediaType)
    requestFullMediaInternal(
        activity = this,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = null,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

fun FragmentActivity.requestFullMediaAccess(
    callback: PmsCallBackListener,
    mediaType: MediaType,
    rationale: String
) {
    if (hasFullMediaAccess(this, mediaType)) {
        callback.onResult()
        return
    }
    val pmsArr = getFullMediaUpgradePermissions(mediaType)
    requestFullMediaInternal(
        activity = this,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = rationale,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

fun Fragment.requestFullMediaAccess(
    callback: PmsCallBackListener,
    mediaType: MediaType
) {
    // `requireContext` and then `requireActivity` both throw when the fragment is detached. The
    // check therefore fails before any dialog is built.
    val context = requireContext()
    if (hasFullMediaAccess(context, mediaType)) {
        callback.onResult()
        return
    }
    val pmsArr = getFullMediaUpgradePermissions(mediaType)
    val activity: FragmentActivity = requireActivity()
    requestFullMediaInternal(
        activity = activity,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = null,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

fun Fragment.requestFullMediaAccess(
    callback: PmsCallBackListener,
    mediaType: MediaType,
    rationale: String
) {
    val context = requireContext()
    if (hasFullMediaAccess(context, mediaType)) {
        callback.onResult()
        return
    }
    val pmsArr = getFullMediaUpgradePermissions(mediaType)
    val activity: FragmentActivity = requireActivity()
    requestFullMediaInternal(
        activity = activity,
        mediaType = mediaType,
        permissions = pmsArr,
        listener = callback,
        rationale = rationale,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *pmsArr) }
    )
}

/**
 * 判断权限是否被拒绝「不再询问」。
 */
internal fun isPermissionBlockedBySystem(activity: Activity, permissions: Array<out String>): Boolean {
    // The array is spread into the helper's vararg, so the result covers the whole set passed in.
    return PmsHelper.helper.isDoNotAskAgainPermissions(activity, *permissions)
}

/**
 * The function is inline, so `runRequest` must be `crossinline`: it is invoked from inside the
 * `onAllow` lambda, where a non-local return is not allowed.
 */
private inline fun requestMediaInternal(
    activity: FragmentActivity,
    mediaType: MediaType,
    permissions: Array<out String>,
    listener: PmsCallBackListener,
    rationale: String?,
    crossinline runRequest: (IPermissionCallback) -> Unit,
) {
    // The granted check uses the media-specific `isMediaPermissionGranted`, not the generic
    // `isGrantedPermission` used by `requestPmsInternal`.
    if (isMediaPermissionGranted(activity, mediaType)) {
        listener.onResult()
        return
    }

    // The result callback is created only when the user allows, so no request or callback exists
    // if the dialog is dismissed.
    val onAllow: () -> Unit = {
        val callback = RequestMediaResultCallback(activity, mediaType, listener)
        runRequest(callback)
    }
    // The dialog listener receives both the allow action and the caller's listener. The dialog is
    // shown under a fixed tag.
    PmsDlgHelper.helper.newPmsIns(RequestMediaDialogListener(onAllow, listener), rationale, *permissions)
        .show(activity.supportFragmentManager, "权限提醒")
}

/**
 * There is no granted check here; every caller performs `hasFullMediaAccess` before reaching this
 * function.
 */
private inline fun requestFullMediaInternal(
    activity: FragmentActivity,
    mediaType: MediaType,
    permissions: Array<out String>,
    listener: PmsCallBackListener,
    rationale: String?,
    crossinline runRequest: (IPermissionCallback) -> Unit,
) {
    // One `openSetting` action, invocable as a plain function, serves two paths: the direct allow
    // action and the fallback handed to `RequestPermissionCallback`.
    val openSetting: () -> Unit = OpenSettingAction(activity, permissions, SettleFullAccessAction(activity, mediaType, listener))
    val requestPermission: () -> Unit = {
        val callback = RequestPermissionCallback(
            activity = activity,
            mediaType = mediaType,
            callback = listener,
            openSetting = openSetting,
        )
        runRequest(callback)
    }
    // 已是部分访问时走 openSetting，否则发起权限请求
    val onAllow: () -> Unit = if (isPartialMediaAccessOnly(activity, mediaType)) openSetting else requestPermission
    PmsDlgHelper.helper.newPmsIns(FullMediaDialogListener(onAllow, listener), rationale, *permissions)
        .show(activity.supportFragmentManager, "权限提醒")
}

/**
 * This is the generic path behind every `requestPms` overload. It mirrors the media path but adds
 * a settings fallback and lifecycle tracking.
 */
private inline fun requestPmsInternal(
    activity: FragmentActivity,
    permissions: Array<out String>,
    listener: PmsCallBackListener,
    rationale: String?,
    crossinline runRequest: (IPermissionCallback) -> Unit,
) {
    if (PmsHelper.helper.isGrantedPermission(activity, *permissions)) {
        listener.onResult()
        return
    }

    // The settings action is built once, before the dialog, and reused by every callback created
    // from later allow taps.
    val openSetting = PmsOpenSetting(activity, permissions, listener)
    // Each allow tap creates a fresh `BooleanRef`, shared by the observer and the callback so both
    // read and write the same flag. The observer is added to the activity lifecycle before the
    // request starts.
    val onAllow: () -> Unit = {
        val systemPermissionUiShown = Ref.BooleanRef()
        val observer = PmsLifecycleObserver(systemPermissionUiShown)
        activity.lifecycle.addObserver(observer)
        val callback = RequestPermissionResultCallback(
            activity = activity,
            lifecycleObserver = observer,
            callback = listener,
            permissions = permissions,
            systemPermissionUiShown = systemPermissionUiShown,
            openSetting = openSetting,
        )
        runRequest(callback)
    }
    // The dialog receives `permissions` and the caller's listener; the request itself begins only
    // through `onAllow`.
    PmsDlgHelper.helper.newPmsIns(RequestPmsDialogListener(onAllow, listener), rationale, *permissions)
        .show(activity.supportFragmentManager, "权限提醒")
}

/**
 * The vararg arrives as an array and is passed on unchanged, so the granted check, the dialog and
 * the request all see the same permissions.
 */
fun FragmentActivity.requestPms(
    callback: PmsCallBackListener,
    vararg permissions: String
) {
    requestPmsInternal(
        activity = this,
        permissions = permissions,
        listener = callback,
        rationale = null,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *permissions) }
    )
}

fun Fragment.requestPms(
    callback: PmsCallBackListener,
    vararg permissions: String
) {
    val activity: FragmentActivity = requireActivity()
    requestPmsInternal(
        activity = activity,
        permissions = permissions,
        listener = callback,
        rationale = null,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *permissions) }
    )
}

/**
 * Only `rationale.text` reaches the dialog; the rest of `PmsRationale` is not used here.
 */
fun Fragment.requestPms(
    callback: PmsCallBackListener,
    rationale: PmsRationale,
    vararg permissions: String
) {
    val activity: FragmentActivity = requireActivity()
    requestPmsInternal(
        activity = activity,
        permissions = permissions,
        listener = callback,
        rationale = rationale.text,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *permissions) }
    )
}

fun FragmentActivity.requestPms(
    callback: PmsCallBackListener,
    rationale: PmsRationale,
    vararg permissions: String
) {
    requestPmsInternal(
        activity = this,
        permissions = permissions,
        listener = callback,
        rationale = rationale.text,
        runRequest = { pmsCallback -> PmsHelper.helper.with(this).request(pmsCallback, *permissions) }
    )
}

/**
 * With the defaults, the dialog gets a null rationale and cancellation does nothing, so only
 * `onResult` must be supplied.
 */
fun Fragment.requestPms(
    permissions: Array<String>,
    rationale: String? = null,
    onCancel: () -> Unit = {},
    onResult: () -> Unit
) {
    // Inside the overrides, `onResult()` and `onCancel()` resolve to the function parameters,
    // because Kotlin resolves local variables before members.
    val listener = object : PmsCallBackListener() {
        override fun onResult() {
            onResult()
        }

        override fun onCanl() {
            onCancel()
        }
    }
    val activity: FragmentActivity = requireActivity()
    requestPmsInternal(
        activity = activity,
        permissions = permissions,
        listener = listener,
        rationale = rationale,
        runRequest = { callback -> PmsHelper.helper.with(this).request(callback, *permissions) }
    )
}

/**
 * This is the activity twin of the overload above, with the same defaults and the same listener
 * adapter.
 */
fun FragmentActivity.requestPms(
    permissions: Array<String>,
    rationale: String? = null,
    onCancel: () -> Unit = {},
    onResult: () -> Unit
) {
    val listener = object : PmsCallBackListener() {
        override fun onResult() {
            onResult()
        }

        override fun onCanl() {
            onCancel()
        }
    }

    requestPmsInternal(
        activity = this,
        permissions = permissions,
        listener = listener,
        rationale = rationale,
        runRequest = { callback -> PmsHelper.helper.with(this).request(callback, *permissions) }
    )
}

/**
 * This is the lambda form of `requestMedia`: the permissions come from `getMediaTypePms`, and the
 * same adapter as the `requestPms` lambda overloads is used.
 */
fun FragmentActivity.requestMedia(
    mediaType: MediaType,
    rationale: String? = null,
    onCancel: () -> Unit = {},
    onResult: () -> Unit,
) {
    val listener = object : PmsCallBackListener() {
        override fun onResult() {
            onResult()
        }

        override fun onCanl() {
            onCancel()
        }
    }

    val permissions = getMediaTypePms(mediaType)
    requestMediaInternal(
        activity = this,
        mediaType = mediaType,
        permissions = permissions,
        listener = listener,
        rationale = rationale,
        runRequest = { callback -> PmsHelper.helper.with(this).request(callback, *permissions) }
    )
}

fun Fragment.requestMedia(
    mediaType: MediaType,
    rationale: String? = null,
    onCancel: () -> Unit = {},
    onResult: () -> Unit,
) {
    val listener = object : PmsCallBackListener() {
        override fun onResult() {
            onResult()
        }

        override fun onCanl() {
            onCancel()
        }
    }
    // The permissions are computed before `requireActivity`, so a detached fragment still throws
    // before any dialog is shown.
    val permissions = getMediaTypePms(mediaType)
    val activity = requireActivity()

    requestMediaInternal(
        activity = activity,
        mediaType = mediaType,
        permissions = permissions,
        listener = listener,
        rationale = rationale,
        runRequest = { callback -> PmsHelper.helper.with(this).request(callback, *permissions) }
    )
}
