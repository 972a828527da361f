package com.lib.im.call

import android.content.Context
import com.tencent.qcloud.tuikit.tuicallkit.manager.call.CallSessionLossGuard

/**
 * 会话失效时通过 CallSessionLossGuard 结束当前通话。
 */
object TimCallSessionGuard {

    /**
     * Ends the current call on session loss, handing the application context to
     * CallSessionLossGuard.
     */
    @JvmStatic
    fun endActiveCallForSessionLoss(context: Context?, reason: String) {
        // Does nothing when context is null.
        val appContext = context?.applicationContext ?: return
        CallSessionLossGuard.endActiveCall(appContext, reason)
    }
}
