/*
 * Connects platform login state to the IM layer. Login, cold-start and logout entry points pass
 * session payloads to PlatformSessionHub. The IImHostSessionHandler overrides supply the self
 * profile and react to forced-offline and kicked events. Offline events from any thread are posted
 * to the main looper, where a volatile flag keeps a second re-login dialog from being opened while
 * one is showing. Confirming or cancelling that dialog opens LoginActivity and finishes the
 * tracked activities. Local cleanup resets group readiness, the kicked gate, cached weight and
 * drink values, and that flag.
 */
package com.veltefen.xuser.im.sync

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.common.core.im.provider.IImHostSessionHandler
import com.common.core.im.provider.ImHostSelfProfile
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.common.core.session.PlatformSessionHub
import com.veltefen.xuser.account.activity.LoginActivity
import com.veltefen.xuser.common.AppActivityManager
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.LastDrinkLocal
import com.veltefen.xuser.common.LastWeightLocal
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ThreeManageGroupReadiness
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.session.PlatformSessionPayload

/**
 * 平台登录态变更后同步 IM / 群组。
 */
object ImPlatformAuthSync : IImHostSessionHandler {

    /**
     * Set just before a dialog is created and cleared when the user closes it or local cleanup
     * runs; while it is set, later offline events are dropped, together with their session
     * invalidation.
     */
    @Volatile
    private var forcedOfflineDialogShowing = false

    @JvmStatic
    @Deprecated("Use PlatformSessionHub.notifyColdStart")
    fun syncIfPlatformLoggedInAfterAgreement() {
        // With no locally stored session there is nothing to announce, so no cold-start
        // notification is sent.
        val payload = PlatformSessionPayload.fromLocalPrefs() ?: return
        PlatformSessionHub.notifyColdStart(payload)
    }

    @JvmStatic
    @Deprecated("Use PlatformSessionHub.notifyCommitted")
    fun onPlatformLoginSessionCommitted(userId: Int) {
        // Zero or negative ids count as no session and are not forwarded.
        if (userId <= 0) return
        PlatformSessionHub.notifyCommitted(PlatformSessionPayload.forUserId(userId))
    }

    @JvmStatic
    fun onPlatformLoginSuccess(userId: Int) {
        // Same as onPlatformLoginSessionCommitted, including its positive-id check.
        onPlatformLoginSessionCommitted(userId)
    }

    /**
     * 兼容旧调用；TIM 不再与主 Tab 强绑定。
     * 首次展示群聊由 [com.veltefen.xuser.message.TimThreeDoctorsTabFragment.onResume] 触发。
     */
    @JvmStatic
    @Deprecated("TIM login decoupled from MainTab")
    fun syncIfPlatformLoggedInLocally() {
        // Amounts to a cold-start notification built from stored preferences.
        syncIfPlatformLoggedInAfterAgreement()
    }

    @Deprecated("TIM login decoupled from MainTab")
    @JvmStatic
    fun onMainTabReady() {
        // 解耦后不再由主框架驱动 IM。
    }

    /**
     * 本地清理（登出、切账号前）：复位 TIM 群就绪缓存、会话范围、被迫离线 UI 状态。
     */
    @JvmStatic
    fun onPlatformLocalCleanup() {
        ThreeManageGroupReadiness.reset()
        // Clearing the flag here lets the next account's offline event show a dialog even if the
        // previous one was never closed.
        forcedOfflineDialogShowing = false
        ImKickedOfflineGate.clear()
        LastWeightLocal.clear()
        LastDrinkLocal.clear()
    }

    @Deprecated("Use PlatformSessionHub.notifyCleared + onPlatformLocalCleanup")
    @JvmStatic
    fun onPlatformLogout() {
        // The hub is told of the logout first, with no payload, then local caches and dialog state
        // are reset.
        PlatformSessionHub.notifyCleared(null)
        onPlatformLocalCleanup()
    }

    override fun currentSelfProfile(): ImHostSelfProfile? {
        // The in-memory profile wins when its id is positive; a null or blank display name falls
        // back to realName, and a blank avatar becomes null.
        val self = CommonUtils.getSelfInfo()
        if (self != null && self.userId > 0) {
            val displayName = self.getDisplayName()?.takeIf { it.isNotBlank() }
                ?: self.realName
            val avatar = self.avatar?.takeIf { it.isNotBlank() }
            return ImHostSelfProfile(
                userId = self.userId,
                nickName = displayName,
                faceUrl = avatar,
                roleId = self.userRole
            )
        }
        // Stored preferences give only id and role, so name and face stay null; a stored id of 0
        // or less yields no profile.
        val localId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        if (localId <= 0) return null
        val role = PreferenceHelper.getInt("com.veltefen.xuser.role")
        return ImHostSelfProfile(
            userId = localId,
            nickName = null,
            faceUrl = null,
            roleId = role
        )
    }

    override fun onForcedOffline(message: String) {
        // Invalidation here is deferred to the main thread and is skipped if a dialog is already
        // showing.
        showForcedOffline(message = message.ifEmpty { "请重新登录" }, invalidatePlatformSession = true)
    }

    override fun onKickedByOtherDevice(message: String) {
        // Unlike onForcedOffline, the session is invalidated at once on the calling thread, even
        // when a dialog is already up, so the dialog path is told not to invalidate again.
        LoginHelper.invalidatePlatformSessionLocally()
        showForcedOffline(
            message = message.ifEmpty { "你的账号已经在其他手机上登录" },
            invalidatePlatformSession = false
        )
    }

    private fun showForcedOffline(message: String, invalidatePlatformSession: Boolean) {
        // Posting to the main looper keeps the flag checks and all dialog work on the UI thread,
        // one event at a time.
        mainHandler.post { showForcedOfflineOnMain(message, invalidatePlatformSession) }
    }

    private fun showForcedOfflineOnMain(message: String, invalidatePlatformSession: Boolean) {
        // An already open dialog absorbs the whole event, including the invalidation requested by
        // onForcedOffline.
        if (forcedOfflineDialogShowing) return
        if (invalidatePlatformSession) {
            LoginHelper.invalidatePlatformSessionLocally()
        }
        presentForcedOfflineDialog(message)
    }

    private fun presentForcedOfflineDialog(message: String) {
        if (forcedOfflineDialogShowing) return
        // With no host activity it returns before setting the flag, so a later event can still
        // show the dialog.
        val host = AppActivityManager.businessDialogHostActivity() ?: return
        forcedOfflineDialogShowing = true
        // The listener is built before the dialog exists, so it reads the dialog from this
        // one-slot holder, which is filled right after creation.
        val dialogRef = arrayOfNulls<IConfirmDialog>(1)
        val dialog = PermissionUi.createConfirmDialog(host, object : ConfirmDialogListener {
            override fun ok() {
                dismissForcedOfflineAndGoLogin(dialogRef[0], host)
            }

            // Cancel takes the same path as OK, so either button leads to the login screen.
            override fun cancle() {
                dismissForcedOfflineAndGoLogin(dialogRef[0], host)
            }
        })
        dialogRef[0] = dialog
        // Both callers already substitute a default, so this fallback only applies if an empty
        // string reaches here directly.
        dialog.setMessage(message.ifEmpty { "请重新登录" })
        dialog.setConfirm("确定")
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun dismissForcedOfflineAndGoLogin(dialog: IConfirmDialog?, host: Activity) {
        // The flag is cleared first so a later offline event can show a new dialog.
        forcedOfflineDialogShowing = false
        dialog?.dismiss()
        // LoginActivity is started from the host before finishAll closes the tracked activities.
        host.startActivity(Intent(host, LoginActivity::class.java))
        AppActivityManager.finishAll()
    }

    /**
     * Main-looper handler used by showForcedOffline; it is initialised with the object, before any
     * call can post to it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
}
