/*
 * Guides the user through the OS settings that push and incoming calls depend on: notification
 * permission, battery optimization and the overlay permission, plus a check of the notification
 * stream volume on the settings page. The automatic main-tab path and the manual compliance path
 * share one chain of callbacks. It runs the notification request, then a battery dialog, then the
 * overlay request, with each step moving to the next whether granted or denied, and it ends by
 * refreshing push registration. Settings-page entry points each handle one item: they open system
 * settings when the item is already granted or can no longer be asked for, and otherwise request
 * it. Two cached flags record whether the main-tab prompt has run and whether the battery guide
 * was dismissed, and every branch of the entry points either invokes onFinished or passes it on.
 */
package com.veltefen.xuser.push

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.dialog.ConfirmDialog
import com.common.core.im.ImRegistry
import com.common.core.permission.BatteryOptimizationSettings
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.ICommonPermission
import com.common.core.permission.IPermissionCallback
import com.common.core.permission.IncomingCallOsSettings
import com.common.core.permission.PermissionGroups
import com.common.core.permission.PermissionSystemUtil
import com.common.core.permission.PmsCallBackListener
import com.common.core.permission.PmsHelper
import com.common.core.permission.PmsRationale
import com.common.core.permission.requestPms
import com.common.core.umeng.UmengInitRegistry
import com.common.core.utils.preferencehelper.CacheRegistry
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.utils.NotificationHelper
import com.daltenex.utils.LogUtil

/**
 * 主界面初始化完成后：提示「通知 → 电池 → 悬浮窗」。
 */
object NotificationPermissionCoordinator {
    private const val TAG = "NotificationPermission"
    /**
     * Set only when the battery dialog is cancelled with markDismissOnCancel true, which only
     * openBatteryOptimizationFromSettings passes; once set, that entry opens the system page
     * directly instead of the dialog.
     */
    private const val KEY_BATTERY_GUIDE_DISMISSED =
        "settings_battery_optimization_guide_dismissed"
    /**
     * Written before the main-tab chain starts, so the automatic prompt runs at most once for a
     * stored cache; a different key string would not find earlier values, and every user would see
     * the prompt again.
     */
    private const val KEY_MAIN_TAB_AUTO_PROMPT_SHOWN =
        "main_tab_incoming_call_permission_prompt_v4"

    /** 仅记录日志；进主页后由 onMainTabInitialized 发起权限提示。 */
    @JvmStatic
    fun markPendingAfterLogin() {
        LogUtil.i(TAG, "markPendingAfterLogin")
    }

    /**
     * Chooses between going straight to a push refresh and running the full notification, battery
     * and overlay chain with the denied guide enabled.
     */
    @JvmStatic
    fun onMainTabInitialized(activity: MainTabActivity) {
        if (activity.isFinishing) {
            return
        }

        // After the prompt has been recorded, later calls show no dialogs but still refresh push
        // registration, so push follows the current permission state.
        if (hasMainTabAutoPromptShown()) {
            LogUtil.i(TAG, "main_tab_auto_prompt already shown → skip dialog, continue push")
            notifyPushAfterPermissionReady(activity.application)
            return
        }

        // Battery is checked here because isRuntimeGranted covers only notification and overlay;
        // for example, notification and overlay granted with battery still needing the guide falls
        // through and starts the chain.
        if (isRuntimeGranted(activity) && !BatteryOptimizationSettings.needsGuide(activity)) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification NotificationPermission.alreadyGranted → retryTimPush",
            )
            notifyPushAfterPermissionReady(activity.application)
            return
        }

        // Marked before the chain, not after, so the flag is kept even if the activity goes away
        // during a dialog; if CacheRegistry is not installed the mark is skipped and the prompt
        // can run again next time.
        markMainTabAutoPromptShown()
        LogUtil.i(TAG, "main_tab_auto_prompt start (notification → battery → overlay)")
        requestIncomingCallPermissions(activity, showDeniedGuideIfNeeded = true)
    }

    /**
     * Forwards unchanged to onMainTabInitialized.
     */
    @Deprecated("Use onMainTabInitialized", ReplaceWith("onMainTabInitialized(activity)"))
    @JvmStatic
    fun handleMainTabReady(activity: MainTabActivity) {
        onMainTabInitialized(activity)
    }

    /**
     * 设置页入口：未授权时申请通知权限，被系统拦截或已授权时打开系统通知设置。
     */
    @JvmStatic
    @JvmOverloads
    fun openNotificationFromSettings(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        // A finishing activity cannot host a dialog or permission request, so the callback still
        // fires and lets the caller continue.
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        // The runtime request applies only on API 33 and later; older versions, and any version
        // where the permission is already granted, go to the system notification settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionSystemUtil.hasNotificationPermission(activity)) {
                // When the system will no longer show the permission dialog, a request would show
                // nothing, so the settings page opens instead.
                if (isPermissionBlockedBySystem(activity, PermissionGroups.NOTIFICATION)) {
                    PermissionSystemUtil.openNotificationSettings(activity)
                    onFinished?.invoke()
                    return
                }
                // This path also refreshes push registration once the request returns, whatever
                // the result.
                requestNotificationPermissionOnly(activity, onFinished)
                return
            }
        }
        PermissionSystemUtil.openNotificationSettings(activity)
        onFinished?.invoke()
    }

    /**
     * Same three-way choice as the notification entry: granted or no longer askable opens the
     * overlay settings page; otherwise it makes a request with a rationale through
     * requestOverlayPermissionOnly.
     */
    @JvmStatic
    @JvmOverloads
    fun openOverlayFromSettings(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        if (IncomingCallOsSettings.isOverlayGranted(activity)) {
            openOverlaySettings(activity)
            onFinished?.invoke()
            return
        }
        if (isPermissionBlockedBySystem(activity, PermissionGroups.OVERLAY)) {
            openOverlaySettings(activity)
            onFinished?.invoke()
            return
        }
        requestOverlayPermissionOnly(activity, onFinished)
    }

    /**
     * 从设置页打开时提示：通知、手机「通知」铃声流、电池优化、悬浮窗。
     * @return 是否弹出过提示
     */
    @JvmStatic
    @JvmOverloads
    fun promptSettingsPageCriticalOsIfNeeded(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ): Boolean {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return false
        }

        // The order of this list comes from collectCriticalOsGaps and decides which page the
        // confirm button opens.
        val missing = collectCriticalOsGaps(activity)
        if (missing.isEmpty()) {
            onFinished?.invoke()
            return false
        }

        // Each gap becomes one bulleted line; for example, a muted ringtone plus battery gives two
        // lines in that order.
        val lines = missing.joinToString("\n") { "· ${it.label}" }
        val dialog = ConfirmDialog(
            activity,
            dialogListener =
            object : ConfirmDialogListener {
                override fun ok() {
                    // Only the first gap is opened; the remaining ones are listed again the next
                    // time this method runs while they are still open.
                    openFirstCriticalOsGap(activity, missing.first(), onFinished)
                }

                override fun cancle() {
                    LogUtil.i(TAG, "settings_page critical os prompt skipped")
                    onFinished?.invoke()
                }
            },
        )
        dialog.setTitle("建议完善系统设置")
        dialog.setMessage("以下设置未开启时，可能收不到离线通知、铃声偏小，或来电悬浮窗被电池优化降级成普通通知，体验较差：\n\n$lines\n\n建议在本页尽快完成设置。")
        dialog.setConfirm("去设置")
        dialog.setCancle("以后再说")
        // Outside taps and back are disabled, so the dialog ends only through one of its two
        // buttons, and each button leads to onFinished.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // If showing throws, onFinished is still called and the method returns false, because no
        // prompt appeared.
        try {
            dialog.show()
        } catch (e: Exception) {
            LogUtil.w(TAG, "settings_page critical os prompt failed: ${e.message}")
            onFinished?.invoke()
            return false
        }
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun openBatteryOptimizationFromSettings(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        // When no guide is needed, or the guide was dismissed earlier, the system page opens
        // directly without the explanatory dialog.
        if (!BatteryOptimizationSettings.needsGuide(activity)) {
            BatteryOptimizationSettings.openSettings(activity)
            onFinished?.invoke()
            return
        }
        if (hasBatteryGuideDismissed()) {
            BatteryOptimizationSettings.openSettings(activity)
            onFinished?.invoke()
            return
        }
        // With markDismissOnCancel true, tapping the cancel button sets the dismissed flag, so the
        // next use of this entry skips the dialog.
        requestBatteryOptimizationIfNeeded(activity, markDismissOnCancel = true) {
            onFinished?.invoke()
        }
    }

    /** 设置页/提前入口：打开麦克风权限（向导询问后系统框，禁止后引导应用设置）。 */
    @JvmStatic
    @JvmOverloads
    fun openMicrophoneFromSettings(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        openRuntimePermissionFromSettings(
            activity = activity,
            permissions = PermissionGroups.RECORD_AUDIO,
            rationale =
                "音视频通话、语音消息需要使用麦克风。请允许麦克风权限，以便提前完成授权，通话时无需再弹窗。",
            onFinished = onFinished,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun openCameraFromSettings(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        openRuntimePermissionFromSettings(
            activity = activity,
            permissions = PermissionGroups.CAMERA,
            rationale =
                "视频通话需要使用相机。请允许相机权限，以便提前完成授权，通话时无需再弹窗。",
            onFinished = onFinished,
        )
    }

    @JvmStatic
    fun isMicrophoneGranted(activity: FragmentActivity): Boolean =
        PmsHelper.helper.isGrantedPermission(activity, *PermissionGroups.RECORD_AUDIO)

    @JvmStatic
    fun isCameraGranted(activity: FragmentActivity): Boolean =
        PmsHelper.helper.isGrantedPermission(activity, *PermissionGroups.CAMERA)

    /**
     * Shared by the microphone and camera entries. A granted or no-longer-askable permission opens
     * the app's settings page, where the user can change it; otherwise the permissions are
     * requested with the given rationale, and onFinished runs on either result.
     */
    private fun openRuntimePermissionFromSettings(
        activity: FragmentActivity,
        permissions: Array<String>,
        rationale: String,
        onFinished: (() -> Unit)?,
    ) {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        val helper = PmsHelper.helper
        if (helper.isGrantedPermission(activity, *permissions)) {
            PermissionSystemUtil.openAppSettings(activity)
            onFinished?.invoke()
            return
        }
        if (isPermissionBlockedBySystem(activity, permissions)) {
            PermissionSystemUtil.openAppSettings(activity)
            onFinished?.invoke()
            return
        }
        activity.requestPms(
            callback =
                object : PmsCallBackListener() {
                    override fun onResult() {
                        onFinished?.invoke()
                    }

                    override fun onCanl() {
                        onFinished?.invoke()
                    }
                },
            rationale = PmsRationale(rationale),
            permissions = *permissions,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun requestNotificationPermissionOnly(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        // There is no runtime notification permission below API 33, so the settings page opens;
        // from 33 on, the request is followed by a push refresh whether it was granted or denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionSystemUtil.openNotificationSettings(activity)
            onFinished?.invoke()
            return
        }
        requestNotificationIfNeeded(activity) {
            notifyPushAfterPermissionReady(activity.application)
            onFinished?.invoke()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun requestOverlayPermissionOnly(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        requestOverlayIfNeeded(activity) {
            onFinished?.invoke()
        }
    }

    /**
     * Shows the battery dialog when needed but never records a dismissal, so the settings-page
     * battery entry keeps showing its dialog.
     */
    @JvmStatic
    @JvmOverloads
    fun requestBatteryOptimizationOnly(
        activity: FragmentActivity,
        onFinished: (() -> Unit)? = null,
    ) {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        requestBatteryOptimizationIfNeeded(activity, markDismissOnCancel = false) {
            onFinished?.invoke()
        }
    }

    /** 手动入口：依次申请通知、电池优化、悬浮窗。 */
    @JvmStatic
    @JvmOverloads
    fun requestWithComplianceDialog(activity: FragmentActivity, onFinished: (() -> Unit)? = null) {
        if (activity.isFinishing) {
            onFinished?.invoke()
            return
        }
        // Same shortcut as the main-tab path but without reading or writing the once-only flag, so
        // this manual entry can run the chain any number of times.
        if (isRuntimeGranted(activity) && !BatteryOptimizationSettings.needsGuide(activity)) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification NotificationPermission.alreadyGranted → retryTimPush",
            )
            notifyPushAfterPermissionReady(activity.application)
            onFinished?.invoke()
            return
        }

        requestIncomingCallPermissions(
            activity = activity,
            showDeniedGuideIfNeeded = true,
            onFinished = onFinished,
        )
    }

    /**
     * Nests the three steps as callbacks so each request or dialog opens only after the previous
     * one returns; a denial never stops the chain.
     */
    private fun requestIncomingCallPermissions(
        activity: FragmentActivity,
        showDeniedGuideIfNeeded: Boolean,
        onFinished: (() -> Unit)? = null,
    ) {
        requestNotificationIfNeeded(activity) {
            requestBatteryOptimizationIfNeeded(activity, markDismissOnCancel = false) { openedBattery ->
                requestOverlayIfNeeded(activity) {
                    // Push refresh and onFinished come first. The denied guide follows only if the
                    // user did not tap through to the battery page and notification or overlay is
                    // still missing; for example, notification denied, battery cancelled and
                    // overlay granted shows the guide unless it was dismissed.
                    notifyPushAfterPermissionReady(activity.application)
                    onFinished?.invoke()
                    if (showDeniedGuideIfNeeded && !openedBattery && !isRuntimeGranted(activity)) {
                        maybeShowDeniedGuide(activity)
                    }
                }
            }
        }
    }

    /**
     * Every branch ends in next, so the chain continues whether the permission is granted, denied,
     * already held, or not applicable below API 33; unlike the overlay request, no rationale is
     * passed.
     */
    private fun requestNotificationIfNeeded(activity: FragmentActivity, next: () -> Unit) {
        if (activity.isFinishing) {
            next()
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            next()
            return
        }
        if (PermissionSystemUtil.hasNotificationPermission(activity)) {
            next()
            return
        }
        LogUtil.i(TAG, "request notification")
        activity.requestPms(
            callback = object : PmsCallBackListener() {
                override fun onResult() {
                    LogUtil.i(TAG, "notification_granted")
                    next()
                }

                override fun onCanl() {
                    LogUtil.i(TAG, "notification_denied → continue battery")
                    next()
                }
            },
            permissions = *PermissionGroups.NOTIFICATION,
        )
    }

    /**
     * Skips the request when overlay is already allowed; otherwise it requests with a rationale
     * and continues on both results.
     */
    private fun requestOverlayIfNeeded(activity: FragmentActivity, next: () -> Unit) {
        if (activity.isFinishing) {
            next()
            return
        }
        if (IncomingCallOsSettings.isOverlayGranted(activity)) {
            next()
            return
        }
        LogUtil.i(TAG, "request overlay")
        activity.requestPms(
            callback = object : PmsCallBackListener() {
                override fun onResult() {
                    LogUtil.i(TAG, "overlay_granted")
                    next()
                }

                override fun onCanl() {
                    LogUtil.i(TAG, "overlay_denied")
                    next()
                }
            },
            rationale = PmsRationale(
                "需要「悬浮窗」权限（显示在其他应用上层）。应用在后台且进程仍在时，音视频来电能弹出接听浮窗。进程被划掉后仍会先出系统通知，点通知后再进通话页。",
            ),
            permissions = *PermissionGroups.OVERLAY,
        )
    }

    /**
     * @param markDismissOnCancel 用户点「以后再说」时是否记录已忽略；记录后设置页入口直接打开系统设置。
     * @param next 参数为是否已打开电池优化设置页
     */
    private fun requestBatteryOptimizationIfNeeded(
        activity: FragmentActivity,
        markDismissOnCancel: Boolean = false,
        next: (openedBattery: Boolean) -> Unit,
    ) {
        if (activity.isFinishing) {
            next(false)
            return
        }
        // No guide needed means no dialog, and next receives false.
        if (!BatteryOptimizationSettings.needsGuide(activity)) {
            next(false)
            return
        }
        LogUtil.i(
            TAG,
            "request battery optimization ignoring=" +
                "${BatteryOptimizationSettings.isIgnoringBatteryOptimizations(activity)}",
        )
        // The dialog only explains and opens the system page; next(true) reports that confirm was
        // tapped and openSettings was called, not that optimization is now off.
        val dialog =
            ConfirmDialog(
                activity,
                dialogListener =
                object : ConfirmDialogListener {
                    override fun ok() {
                        BatteryOptimizationSettings.openSettings(activity)
                        next(true)
                    }

                    override fun cancle() {
                        LogUtil.i(TAG, "battery optimization settings skipped")
                        if (markDismissOnCancel) {
                            markBatteryGuideDismissed()
                        }
                        next(false)
                    }
                },
            )
        dialog.setTitle("后台耗电设置")
        dialog.setMessage("高版本手机的省电策略可能限制应用后台运行，导致消息推送或音视频来电不稳定。请在下一页将本应用设为「不优化 / 无限制 / 允许完全后台行为」，不要限制后台耗电。")
        dialog.setConfirm("去设置")
        dialog.setCancle("以后再说")
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // A failed show counts as skipped, and next(false) keeps the chain going.
        try {
            dialog.show()
        } catch (e: Exception) {
            LogUtil.w(TAG, "battery optimization dialog show failed: ${e.message}")
            next(false)
        }
    }

    /**
     * Declaration order matches the order in which gaps are collected, and so the order of the
     * lines in the prompt; each label is shown as written.
     */
    private enum class CriticalOsGap(val label: String) {
        NOTIFICATION("消息通知未开启"),
        RINGTONE_MUTED("通知铃声为静音（可能导致听不清）"),
        BATTERY("未关闭电池优化"),
        OVERLAY("悬浮窗未开启"),
    }

    private fun collectCriticalOsGaps(activity: FragmentActivity): List<CriticalOsGap> {
        // Capacity 4 gives one slot per enum value.
        val gaps = ArrayList<CriticalOsGap>(4)
        if (!PermissionSystemUtil.hasNotificationPermission(activity)) {
            gaps.add(CriticalOsGap.NOTIFICATION)
        }
        // A muted stream is not a permission, so only this settings-page prompt checks it, never
        // the request chain.
        if (isNotificationStreamMuted(activity)) {
            gaps.add(CriticalOsGap.RINGTONE_MUTED)
        }
        if (BatteryOptimizationSettings.needsGuide(activity)) {
            gaps.add(CriticalOsGap.BATTERY)
        }
        if (!IncomingCallOsSettings.isOverlayGranted(activity)) {
            gaps.add(CriticalOsGap.OVERLAY)
        }
        return gaps
    }

    /** 通知声音属于 STREAM_NOTIFICATION。 */
    private fun isNotificationStreamMuted(context: Context): Boolean {
        // A volume of 0 counts as muted; if the audio service cannot be read, the stream is
        // treated as not muted and no gap is listed.
        return try {
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) <= 0
        } catch (_: Exception) {
            false
        }
    }

    private fun openFirstCriticalOsGap(
        activity: FragmentActivity,
        gap: CriticalOsGap,
        onFinished: (() -> Unit)?,
    ) {
        // Notification, battery and overlay reuse the settings-page entries with their own granted
        // and no-longer-askable checks; a muted ringtone has nothing to request, so the sound
        // settings page opens and the callback runs at once.
        when (gap) {
            CriticalOsGap.NOTIFICATION -> openNotificationFromSettings(activity, onFinished)
            CriticalOsGap.RINGTONE_MUTED -> {
                PermissionSystemUtil.openSoundSettings(activity)
                onFinished?.invoke()
            }
            CriticalOsGap.BATTERY -> openBatteryOptimizationFromSettings(activity, onFinished)
            CriticalOsGap.OVERLAY -> openOverlayFromSettings(activity, onFinished)
        }
    }

    /**
     * True when the helper reports these permissions as no longer askable.
     */
    private fun isPermissionBlockedBySystem(
        activity: FragmentActivity,
        permissions: Array<String>,
    ): Boolean =
        PmsHelper.helper.isDoNotAskAgainPermissions(activity, *permissions)

    /**
     * The result callback is empty, so callers of this method continue immediately instead of
     * waiting for the user to return.
     */
    private fun openOverlaySettings(activity: FragmentActivity) {
        PmsHelper.helper.openPermissionSetting(
            activity = activity,
            callback = object : IPermissionCallback {
                override fun onResult(
                    grantedPermissionList: List<ICommonPermission>,
                    deniedPermissionList: List<ICommonPermission>,
                ) {
                }
            },
            commonPermission = *PermissionGroups.OVERLAY,
        )
    }

    /**
     * Without an installed CacheRegistry the guide counts as not dismissed.
     */
    private fun hasBatteryGuideDismissed(): Boolean {
        if (!CacheRegistry.isInstalled()) return false
        return CacheRegistry.get().getBoolean(KEY_BATTERY_GUIDE_DISMISSED, false)
    }

    private fun markBatteryGuideDismissed() {
        if (!CacheRegistry.isInstalled()) {
            LogUtil.w(TAG, "CacheRegistry not ready, skip mark battery guide dismissed")
            return
        }
        CacheRegistry.get().putBoolean(KEY_BATTERY_GUIDE_DISMISSED, true)
    }

    /**
     * Covers notification and overlay only; callers that care about battery check it separately.
     */
    private fun isRuntimeGranted(activity: FragmentActivity): Boolean =
        PermissionSystemUtil.hasNotificationPermission(activity) &&
            IncomingCallOsSettings.isOverlayGranted(activity)

    private fun hasMainTabAutoPromptShown(): Boolean {
        if (!CacheRegistry.isInstalled()) return false
        return CacheRegistry.get().getBoolean(KEY_MAIN_TAB_AUTO_PROMPT_SHOWN, false)
    }

    private fun markMainTabAutoPromptShown() {
        if (!CacheRegistry.isInstalled()) {
            LogUtil.w(TAG, "CacheRegistry not ready, skip mark auto prompt")
            return
        }
        CacheRegistry.get().putBoolean(KEY_MAIN_TAB_AUTO_PROMPT_SHOWN, true)
    }

    /**
     * Ensures notification channels first, then takes one of three branches: registration when
     * notification is allowed and push registration is enabled, or a log of why it stays deferred
     * or disabled. The IM push retry runs afterwards in every case.
     */
    private fun notifyPushAfterPermissionReady(application: Application) {
        NotificationHelper.ensureTimNotificationChannels()
        if (PermissionSystemUtil.hasNotificationPermission(application) &&
            UmengInitRegistry.isPushRegisterEnabled()
        ) {
            UmengInitRegistry.ensurePushRegisteredWhenReady(application)
        } else if (!PermissionSystemUtil.hasNotificationPermission(application)) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification Umeng push still deferred reason=notification_not_granted",
            )
        } else {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification Umeng push disabled → TIM push test only",
            )
        }
        notifyTimPushIfLoggedIn()
    }

    private fun notifyTimPushIfLoggedIn() {
        // Does nothing until ImRegistry is installed and the user is logged in.
        if (!ImRegistry.isInstalled()) return
        if (ImRegistry.facade().isLoggedIn) {
            ImRegistry.facade().retryTimPushAfterNotificationReady()
        }
    }

    /**
     * Rechecks the grants because this runs after the chain's callbacks. Any nonzero stored value
     * suppresses the guide; the negative button writes the current time in seconds there.
     */
    private fun maybeShowDeniedGuide(activity: FragmentActivity) {
        if (isRuntimeGranted(activity)) return
        if (PreferenceHelper.getInt("com.veltefen.apns.alert.dismiss") != 0) return
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage(
                "请到系统设置中开启「通知」和「悬浮窗（显示在其他应用上层）」。" +
                    "并在电池 / 耗电管理中将本应用设为「不优化 / 允许完全后台行为」。" +
                    "否则可能收不到聊天消息，后台来电也可能不稳定。",
            )
            .setPositiveButton("好的", null)
            .setNegativeButton("不再提醒") { _, _ ->
                PreferenceHelper.putInt(
                    "com.veltefen.apns.alert.dismiss",
                    (System.currentTimeMillis() / 1000).toInt(),
                )
            }
            .show()
    }
}
