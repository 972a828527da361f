/*
 * Ends a call whose session has been lost. It reads the user's own participant status from
 * CallStore, sends a reject or hangup to the server, leaves the TRTC room, resets CallManager, and
 * closes the float window and the main call activity. endOrphanedCallIfNeeded runs that teardown
 * only when a call is in progress but isCallUiVisible finds no call screen. Reject and hangup each
 * fall back to the other once. Most platform calls are wrapped in try/catch, so a failure is
 * logged and the rest of the teardown still runs.
 */
package com.tencent.qcloud.tuikit.tuicallkit.manager.call

import android.content.Context
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.im.trace.ImCallIncomingTrace
import com.tencent.cloud.tuikit.engine.call.TUICallEngine
import com.tencent.qcloud.tuikit.tuicallkit.manager.CallManager
import com.tencent.qcloud.tuikit.tuicallkit.state.ViewState
import com.tencent.qcloud.tuikit.tuicallkit.view.CallMainActivity
import com.trtc.tuikit.common.ui.floatwindow.FloatWindowManager
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallStore

/**
 * 通话会话丢失时的兜底：结束当前通话、退出房间并关闭通话界面。
 */
object CallSessionLossGuard {

    /**
     * Status is read before teardown and again in the final trace, so the logs show whether it
     * changed. requestHangup runs first because it needs the current status and inviter id. The UI
     * is closed last.
     */
    @JvmStatic
    fun endActiveCall(context: Context, reason: String) {
        val appContext = context.applicationContext
        val status = CallStore.shared.observerState.selfInfo.value.status
        ImCallIncomingTrace.flow("session_loss_end_call reason=$reason status=$status")
        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_end_call reason=$reason status=$status")

        requestHangup(appContext, reason)
        CallManager.instance.reset()
        dismissCallUi()
        ImCallIncomingTrace.flow(
            "session_loss_end_call_done reason=$reason " +
                "status_after=${CallStore.shared.observerState.selfInfo.value.status}",
        )
    }

    /**
     * Returns true only when it ended a call. For example, status Waiting with no activity, no
     * float window and a router outside FullView, FloatView and Banner ends the call with reason
     * "orphan_" plus the given reason. Status None or any visible call UI returns false and
     * changes nothing.
     */
    @JvmStatic
    fun endOrphanedCallIfNeeded(context: Context, reason: String): Boolean {
        val status = CallStore.shared.observerState.selfInfo.value.status
        if (status == CallParticipantStatus.None) {
            return false
        }
        if (isCallUiVisible()) {
            return false
        }
        ImCallIncomingTrace.warn("orphan_call_cleared", "reason=$reason status=$status")
        L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming orphan_call_cleared reason=$reason status=$status")
        endActiveCall(context, "orphan_$reason")
        return true
    }

    /**
     * Any one of three signals counts as visible: CallMainActivity launching or active, the float
     * window showing, or the router set to FullView, FloatView or Banner. An exception from the
     * float window check is ignored, and the router check still decides the result.
     */
    @JvmStatic
    fun isCallUiVisible(): Boolean {
        if (CallMainActivity.isCallMainLaunchingOrActive()) {
            return true
        }
        try {
            if (FloatWindowManager.sharedInstance().isShowing) {
                return true
            }
        } catch (_: Exception) {
        }
        return when (CallManager.instance.viewState.router.get()) {
            ViewState.ViewRouter.FullView,
            ViewState.ViewRouter.FloatView,
            ViewState.ViewRouter.Banner,
            -> true

            else -> false
        }
    }

    /**
     * Status None returns before exitRoom, so nothing is sent and the room is not left.
     */
    private fun requestHangup(appContext: Context, reason: String) {
        val selfInfo = CallStore.shared.observerState.selfInfo.value
        val inviterId = CallStore.shared.observerState.activeCall.value.inviterId
        val status = selfInfo.status

        // 等待接听的被叫方先拒绝，其余情况先挂断
        when {
            status == CallParticipantStatus.None -> return
            // Reject applies only to a waiting callee, whose own id differs from a known inviter
            // id. A waiting caller, where selfInfo.id equals inviterId, goes to the hangup branch.
            status == CallParticipantStatus.Waiting && selfInfo.id != inviterId && inviterId.isNotEmpty() -> {
                rejectThenHangup(reason)
            }
            else -> hangupThenReject(reason)
        }
        exitRoom(appContext)
    }

    /**
     * A hangup that fails in its callback, or that throws synchronously, falls back to tryReject.
     * That fallback does not chain further, so there is at most one retry.
     */
    private fun hangupThenReject(reason: String) {
        try {
            CallStore.shared.hangup(object : CompletionHandler {
                override fun onSuccess() {
                    ImCallIncomingTrace.flow("session_loss_hangup_ok reason=$reason")
                }

                override fun onFailure(code: Int, desc: String) {
                    ImCallIncomingTrace.warn("session_loss_hangup_fail", "reason=$reason code=$code msg=$desc")
                    L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_hangup_fail reason=$reason code=$code msg=$desc")
                    tryReject(reason)
                }
            })
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_hangup_throw err=${e.message}")
            tryReject(reason)
        }
    }

    /**
     * Mirror of hangupThenReject. A failed or throwing reject falls back once to tryHangup.
     */
    private fun rejectThenHangup(reason: String) {
        try {
            ImCallIncomingTrace.rejectLocal("CallSessionLossGuard", "reason=$reason path=rejectThenHangup")
            CallStore.shared.reject(object : CompletionHandler {
                override fun onSuccess() {
                    ImCallIncomingTrace.flow("session_loss_reject_ok reason=$reason")
                }

                override fun onFailure(code: Int, desc: String) {
                    ImCallIncomingTrace.warn("session_loss_reject_fail", "reason=$reason code=$code msg=$desc")
                    L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_reject_fail reason=$reason code=$code msg=$desc")
                    tryHangup(reason)
                }
            })
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_reject_throw err=${e.message}")
            tryHangup(reason)
        }
    }

    /**
     * The handler is null, so the outcome is not observed. The trace is written as soon as the
     * call returns, not when it completes.
     */
    private fun tryReject(reason: String) {
        try {
            ImCallIncomingTrace.rejectLocal("CallSessionLossGuard", "reason=$reason path=tryReject_fallback")
            CallStore.shared.reject(null)
            ImCallIncomingTrace.flow("session_loss_reject_fallback reason=$reason")
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_reject_fallback_fail err=${e.message}")
        }
    }

    /**
     * Same pattern as tryReject: no handler, and the trace is written right after the call
     * returns.
     */
    private fun tryHangup(reason: String) {
        try {
            CallStore.shared.hangup(null)
            ImCallIncomingTrace.flow("session_loss_hangup_fallback reason=$reason")
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_hangup_fallback_fail err=${e.message}")
        }
    }

    /**
     * A failure to leave the room is only logged and does not stop the rest of the teardown.
     */
    private fun exitRoom(appContext: Context) {
        try {
            TUICallEngine.createInstance(appContext).trtcCloudInstance.exitRoom()
            L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_exit_room")
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_exit_room_fail err=${e.message}")
        }
    }

    /**
     * The float window is dismissed first, and a failure there is logged. The activity is finished
     * afterwards, and whether one was finished is traced.
     */
    private fun dismissCallUi() {
        try {
            FloatWindowManager.sharedInstance().dismiss()
        } catch (e: Exception) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming session_loss_dismiss_float_fail err=${e.message}")
        }
        val dismissed = CallMainActivity.finishActiveForSessionLoss()
        ImCallIncomingTrace.flow("session_loss_dismiss_ui active_call_main=$dismissed")
    }
}
