/*
 * Decides when the full screen call activity opens for an incoming call. Callers record an accept
 * or non-accept request in pendingAccept, and every launch path goes through tryLaunch, which
 * checks in turn: that a request is pending, the participant status, main UI readiness, a
 * navigation context, and the launch gate on CallMainActivity. If the callee is not yet waiting,
 * or the main UI is not ready, the main UI is brought to the front or the app is started, and the
 * launch is retried later by onMainUiReady or onCallStateChanged. onCallMainReady consumes the
 * request, and resetSession clears it when the call ends.
 */
package com.tencent.qcloud.tuikit.tuicallkit.manager.call

import android.content.Context
import android.content.Intent

import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.appshell.AppShellHost
import com.common.core.im.trace.ImCallIncomingTrace
import com.tencent.qcloud.tuikit.tuicallkit.manager.CallManager
import com.tencent.qcloud.tuikit.tuicallkit.state.ViewState
import com.tencent.qcloud.tuikit.tuicallkit.view.CallMainActivity
import com.tencent.qcloud.tuikit.tuicallkit.view.component.incomingbanner.IncomingFloatBanner
import com.tencent.qcloud.tuikit.tuicallkit.view.component.incomingbanner.IncomingNotificationBanner

import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallStore

/**
 * 统一协调来电全屏 Activity 启动，由本类唯一决定是否 startActivity。
 */
internal object IncomingCallCoordinator {

    /**
     * Null means no launch is requested; true opens the screen in accept mode; false opens it
     * without accepting.
     */
    @Volatile
    private var pendingAccept: Boolean? = null

    @JvmStatic
    fun resetSession() {
        pendingAccept = null
        // Also resets the launch state on CallMainActivity, the same call made when startActivity
        // throws.
        CallMainActivity.cancelPendingLaunch()
    }

    @JvmStatic
    fun mergeAccept(accept: Boolean) {
        // Accept is sticky: null then false gives false, false then true gives true, and true then
        // false stays true.
        pendingAccept = pendingAccept == true || accept
    }

    /** Main UI became ready; launch the pending incoming call unless the banner is shown. */
    @JvmStatic
    fun onMainUiReady(context: Context) {
        // With nothing requested, main UI readiness alone never opens the call screen.
        if (pendingAccept == null) {
            ImCallIncomingTrace.flow("coordinator onMainUiReady skip reason=no_pending")
            return
        }
        // While the router shows the banner, the banner holds the incoming UI, so the full screen
        // launch is left to it.
        if (CallManager.instance.viewState.router.get() == ViewState.ViewRouter.Banner) {
            ImCallIncomingTrace.flow("coordinator onMainUiReady skip reason=banner")
            return
        }
        tryLaunchIncoming(context.applicationContext, "main_ui_ready")
    }

    @JvmStatic
    fun onCallStateChanged(context: Context) {
        // Retries a deferred launch once this user becomes a waiting callee; ignored when no
        // request is pending.
        if (pendingAccept != null && isCalleeWaiting()) {
            tryLaunchIncoming(context.applicationContext, "call_state_waiting")
        }
    }

    @JvmStatic
    fun onCallEnded() {
        resetSession()
    }

    @JvmStatic
    fun requestFullScreen(context: Context, accept: Boolean, trigger: String) {
        mergeAccept(accept)
        tryLaunchIncoming(context.applicationContext, trigger)
    }

    /**
     * 合并 pendingAccept 后尝试启动 [CallMainActivity]，不要求被叫处于等待状态。
     */
    @JvmStatic
    fun launchCallMain(context: Context, accept: Boolean, trigger: String) {
        mergeAccept(accept)
        // Unlike requestFullScreen, this path only refuses status None, so it also covers a call
        // that is already past Waiting.
        tryLaunch(context.applicationContext, trigger, requireCalleeWaiting = false)
    }

    @JvmStatic
    fun onCallMainReady() {
        // The call screen is up, so the request is consumed and later triggers skip with
        // no_pending.
        pendingAccept = null
    }

    /** [CallMainActivity] destroyed; retry if call still waiting without ready UI. */
    @JvmStatic
    fun onCallMainDestroyed(context: Context, uiWasReady: Boolean) {
        // Destroyed before reporting ready means pendingAccept was never cleared, so the launch is
        // retried while the callee still waits.
        if (!uiWasReady && isCalleeWaiting()) {
            ImCallIncomingTrace.flow("coordinator retry_after_destroy")
            tryLaunchIncoming(context.applicationContext, "retry_after_destroy")
        }
    }

    private fun tryLaunchIncoming(context: Context, trigger: String) {
        // Not waiting yet: only the main UI is prepared, and the real launch waits for
        // onCallStateChanged or onMainUiReady.
        if (!isCalleeWaiting()) {
            ImCallIncomingTrace.flow(
                "coordinator defer trigger=$trigger reason=not_waiting " +
                    "status=${CallStore.shared.observerState.selfInfo.value.status}",
            )
            if (!AppShellHost.isMainUiReady()) {
                ensureMainUiForDeferredCallStart(context)
            } else {
                AppShellHost.bringMainUiToFrontForOfflinePushClick()
            }
            return
        }
        tryLaunch(context, trigger, requireCalleeWaiting = true)
    }

    private fun tryLaunch(context: Context, trigger: String, requireCalleeWaiting: Boolean) {
        if (pendingAccept == null) {
            ImCallIncomingTrace.flow("coordinator skip trigger=$trigger reason=no_pending")
            return
        }
        if (requireCalleeWaiting && !isCalleeWaiting()) {
            return
        }
        // For the non-waiting path, status None means this user has no call, so nothing opens.
        if (!requireCalleeWaiting && CallStore.shared.observerState.selfInfo.value.status == CallParticipantStatus.None) {
            ImCallIncomingTrace.flow("coordinator defer trigger=$trigger reason=status_none")
            return
        }
        // The activity must start inside the main UI's task; until that UI is ready, it is
        // surfaced or started and onMainUiReady retries.
        if (!AppShellHost.isMainUiReady()) {
            ImCallIncomingTrace.flow(
                "coordinator defer trigger=$trigger reason=main_ui_not_ready accept=$pendingAccept",
            )
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "callIncoming coordinator defer trigger=$trigger accept=$pendingAccept",
            )
            ensureMainUiForDeferredCallStart(context)
            return
        }
        // Without a navigation context there is no task to launch into, so the launch is deferred.
        val mainActivity: Context = AppShellHost.navigationContext() ?: run {
            ImCallIncomingTrace.flow("coordinator defer trigger=$trigger reason=no_main_activity")
            return
        }
        if (CallMainActivity.isCallMainLaunchingOrActive()) {
            ImCallIncomingTrace.flow("coordinator skip trigger=$trigger reason=call_main_active")
            return
        }
        // Only the trigger that takes CallMainActivity's launch gate proceeds; a concurrent
        // trigger that loses it skips.
        if (!CallMainActivity.tryBeginLaunch()) {
            ImCallIncomingTrace.flow("coordinator skip trigger=$trigger reason=launch_gate")
            return
        }
        // pendingAccept stays set here and is cleared only by onCallMainReady or resetSession.
        doStartCallActivity(context, mainActivity, pendingAccept == true, trigger)
    }

    /**
     * Starts [CallMainActivity] from [mainActivity] so it stays in the main UI's task.
     */
    private fun doStartCallActivity(context: Context, mainActivity: Context, accept: Boolean, trigger: String) {
        // The banner and the notification are removed first, so they are not shown alongside the
        // full screen UI.
        IncomingFloatBanner.dismissIfShowing()
        IncomingNotificationBanner.cancelIncomingNotification(context)

        val intent = Intent(mainActivity, CallMainActivity::class.java)
        // Without NEW_TASK the activity joins mainActivity's task; SINGLE_TOP hands the intent to
        // an instance already on top instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (accept) {
            intent.action = "accept_call_action"
        }
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "callIncoming coordinator launch trigger=$trigger accept=$accept same_task=true",
        )
        ImCallIncomingTrace.flow(
            "coordinator launch trigger=$trigger accept=$accept same_task=true flags=${intent.flags}",
        )
        try {
            mainActivity.startActivity(intent)
        } catch (e: Exception) {
            // Undoes the gate taken in tryLaunch so a later trigger can try again.
            CallMainActivity.cancelPendingLaunch()
            ImCallIncomingTrace.warn(
                "coordinator launch",
                "failed trigger=$trigger err=${e.message}",
            )
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming coordinator launch_fail err=${e.message}")
        }
    }

    /** 先尝试把主界面带到前台，失败时通过应用启动 Intent 拉起应用。 */
    private fun ensureMainUiForDeferredCallStart(context: Context) {
        // A true result means the main UI was surfaced; otherwise the code falls back to starting
        // the app.
        if (AppShellHost.bringMainUiToFrontForOfflinePushClick()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming coordinator defer_launch_main ok")
            return
        }
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: run {
                L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming coordinator defer_launch_main skip reason=no_launch_intent")
                return
            }
        // NEW_TASK is needed because every caller passes the application context; CLEAR_TOP with
        // SINGLE_TOP reuses an existing launch activity.
        launchIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP,
        )
        try {
            context.startActivity(launchIntent)
            L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming coordinator defer_launch_splash")
        } catch (e: Exception) {
            L.w(
                LifeActCallBack.IM_LOG_TAG,
                "callIncoming coordinator defer_launch_fail reason=${e.message ?: "startActivity"}",
            )
        }
    }

    /**
     * The inviter check keeps this user's own outgoing call, if it is in Waiting, from counting as
     * an incoming one.
     */
    private fun isCalleeWaiting(): Boolean =
        CallStore.shared.observerState.selfInfo.value.status == CallParticipantStatus.Waiting &&
            !isCaller()

    private fun isCaller(): Boolean =
        CallStore.shared.observerState.selfInfo.value.id ==
            CallStore.shared.observerState.activeCall.value.inviterId
}
