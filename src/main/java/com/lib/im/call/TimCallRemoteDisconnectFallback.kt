/*
 * Hangs up an accepted one-to-one call when the remote side leaves, listening for that signal from
 * both the call engine and the TRTC room listener. installIfNeeded registers the engine observer
 * and the login and SDK-init success events once. The TRTC listener can only be added after a user
 * is logged in, so those events retry it. Both remote-leave paths share one filter and the
 * isEndingCall flag, so one hangup is in flight at a time. The flag clears when the hangup
 * completes or the engine reports the call ended or never connected.
 */
package com.lib.im.call

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.common.core.L
import com.common.core.im.trace.ImCallIncomingTrace
import com.tencent.cloud.tuikit.engine.call.TUICallDefine
import com.tencent.cloud.tuikit.engine.call.TUICallEngine
import com.tencent.cloud.tuikit.engine.call.TUICallObserver
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.tencent.trtc.TRTCCloudListener
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallStore

/**
 * 本端已接听的单人通话中，对方离开或断连时主动挂断。
 */
object TimCallRemoteDisconnectFallback : ITUINotification {

    private const val TAG = "[IM_CALL_REMOTE_FALLBACK]"

    @Volatile
    private var installed = false

    @Volatile
    private var trtcDelegateInstalled = false

    /**
     * Example: onUserLeave and onRemoteUserLeaveRoom arrive for the same peer; the first sets this
     * and posts a hangup, and the second logs "skip duplicate".
     */
    @Volatile
    private var isEndingCall = false

    /**
     * Assigned in installIfNeeded before any event is registered, and ensureTrtcDelegate reads it.
     */
    private lateinit var appContext: Context

    /**
     * The hangup is posted here so CallStore is called on the main thread, whichever thread
     * delivered the trigger.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val engineObserver = object : TUICallObserver() {
        override fun onUserLeave(userId: String) {
            handleRemoteDisconnect("onUserLeave", userId)
        }

        override fun onCallEnd(
            callId: String,
            mediaType: TUICallDefine.MediaType,
            reason: TUICallDefine.CallEndReason,
            userId: String,
            totalTime: Long,
            info: TUICallDefine.CallObserverExtraInfo,
        ) {
            ImCallIncomingTrace.callEnded(
                source = "RemoteDisconnectFallback",
                callId = callId,
                reason = reason.name,
                userId = userId,
                mediaType = mediaType.name,
                extra = "totalTime=$totalTime"
            )
            // Resets the duplicate guard so a later call can trigger its own hangup.
            handleCallEnded()
        }

        override fun onCallNotConnected(
            callId: String,
            mediaType: TUICallDefine.MediaType,
            reason: TUICallDefine.CallEndReason,
            userId: String,
            info: TUICallDefine.CallObserverExtraInfo,
        ) {
            ImCallIncomingTrace.callNotConnected(
                source = "RemoteDisconnectFallback",
                callId = callId,
                reason = reason.name,
                userId = userId,
                mediaType = mediaType.name
            )
            handleCallEnded()
        }
    }

    private val trtcObserver = object : TRTCCloudListener() {
        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            handleRemoteDisconnect("trtc_onRemoteUserLeaveRoom", userId, reason)
        }
    }

    fun installIfNeeded(context: Context) {
        if (installed) {
            return
        }
        // Set before registering anything, so any later call returns at once.
        installed = true
        appContext = context.applicationContext
        TUICallEngine.createInstance(appContext).addObserver(engineObserver)
        TUICore.registerEvent(
            "eventLoginStateChanged",
            "eventSubKeyUserLoginSuccess",
            this
        )
        TUICore.registerEvent(
            "eventIMSDKInitStateChanged",
            "eventSubKeyInitSuccess",
            this
        )
        ensureTrtcDelegate()
        L.i(TAG, "installed engine_observer=1")
    }

    override fun onNotifyEvent(
        key: String?,
        subKey: String?,
        param: Map<String, Any>?,
    ) {
        // Both success events retry the TRTC listener because no user may have been logged in when
        // installIfNeeded ran.
        if ("eventLoginStateChanged" == key &&
            "eventSubKeyUserLoginSuccess" == subKey
        ) {
            ensureTrtcDelegate()
            return
        }
        if ("eventIMSDKInitStateChanged" == key &&
            "eventSubKeyInitSuccess" == subKey
        ) {
            ensureTrtcDelegate()
        }
    }

    private fun ensureTrtcDelegate() {
        if (trtcDelegateInstalled) {
            return
        }
        // The flag stays false here, so the next login or init-success event tries again.
        if (!TUILogin.isUserLogined()) {
            return
        }
        trtcDelegateInstalled = true
        // Uses the engine's own TRTC cloud instance, so room events for the active call reach
        // trtcObserver.
        TUICallEngine.createInstance(appContext).trtcCloudInstance.addListener(trtcObserver)
        L.i(TAG, "installed trtc_delegate=1")
    }

    private fun handleCallEnded() {
        isEndingCall = false
    }

    /**
     * Only the TRTC path passes a reason; the engine path leaves it null, and it is logged as "-".
     */
    private fun handleRemoteDisconnect(trigger: String, userId: String?, reason: Int? = null) {
        if (!shouldEndOnRemoteDisconnect(userId)) {
            return
        }
        if (isEndingCall) {
            L.i(TAG, "skip duplicate trigger=$trigger")
            return
        }
        // Set before posting, so triggers that arrive before the hangup runs are skipped.
        isEndingCall = true
        val reasonText = reason?.toString() ?: "-"
        L.i(TAG, "end_call trigger=$trigger userId=${userId ?: "-"} reason=$reasonText")
        ImCallIncomingTrace.event(
            action = "remote_disconnect_hangup",
            detail = "trigger=$trigger userId=${userId ?: "-"} reason=$reasonText"
        )
        mainHandler.post {
            CallStore.shared.hangup(object : CompletionHandler {
                override fun onSuccess() {
                    L.i(TAG, "hangup_ok trigger=$trigger")
                    isEndingCall = false
                }

                override fun onFailure(code: Int, desc: String) {
                    L.w(TAG, "hangup_fail trigger=$trigger code=$code msg=$desc")
                    isEndingCall = false
                }
            })
        }
    }

    /**
     * Returns true only when self status is Accept, the leaving user is not self, and the call has
     * no chat group and at most one invitee. A null or empty userId passes the self check.
     * Example: inviteeIds of size 2 counts as a group call and is skipped.
     */
    private fun shouldEndOnRemoteDisconnect(userId: String?): Boolean {
        val selfInfo = CallStore.shared.observerState.selfInfo.value
        if (selfInfo.status != CallParticipantStatus.Accept) {
            L.i(TAG, "skip status=${selfInfo.status}")
            return false
        }
        val selfId = selfInfo.id
        if (!userId.isNullOrEmpty() && userId == selfId) {
            return false
        }
        val activeCall = CallStore.shared.observerState.activeCall.value
        if (activeCall.chatGroupId.isNotEmpty() || activeCall.inviteeIds.size > 1) {
            L.i(TAG, "skip group_call")
            return false
        }
        return true
    }
}
