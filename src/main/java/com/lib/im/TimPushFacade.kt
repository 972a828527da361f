/*
 * Implements the IImPushFacade calls by forwarding them to the TIM presence reporter, installer
 * and navigation helpers, and to TUICallKit. Presence reports pass straight through. The
 * notification-ready retry first re-runs Umeng push registration when the app context is an
 * Application and registration is enabled, and only then retries the TIM installer. The
 * main-UI-ready and call-click hooks catch any Exception from the call kit, so the caller
 * continues.
 */
package com.lib.im

import android.app.Application
import com.common.core.application.appContext
import com.common.core.im.facade.IImPushFacade
import com.common.core.im.trace.ImCallIncomingTrace
import com.common.core.umeng.UmengInitRegistry
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.tencent.qcloud.tuikit.tuicallkit.manager.call.IncomingCallCoordinator
import com.tencent.qcloud.tuikit.tuicallkit.view.component.incomingbanner.IncomingNotificationBanner

/**
 * [IImPushFacade] 的 TIM/Tencent 系实现。
 */
object TimPushFacade : IImPushFacade {

    override fun reportPushAppForeground() {
        TimPushPresenceReporter.reportForeground()
    }

    override fun reportPushAppBackground(unreadCount: Int) {
        TimPushPresenceReporter.reportBackground(unreadCount)
    }

    override fun retryTimPushAfterNotificationReady() {
        // Umeng registration is skipped when appContext is not an Application instance.
        val app = appContext as? Application
        if (app != null && UmengInitRegistry.isPushRegisterEnabled()) {
            UmengInitRegistry.ensurePushRegisteredWhenReady(app)
        }
        TimPushInstaller.retryAfterNotificationReady()
    }

    override fun onMainUiReadyForOfflinePush() {
        // Pending push clicks are flushed before the call kit is told that the main UI is ready.
        flushPendingOfflinePushClickIfNeeded()
        try {
            TUICallKit.createInstance(appContext).onHostMainUiReady()
        } catch (_: Exception) {
        }
    }

    override fun onOfflineIncomingCallClick(accept: Boolean) {
        ImCallIncomingTrace.flow("notif_click accept=$accept")
        // The incoming-call notification is cancelled before the call UI is requested, whether or
        // not the call was accepted.
        IncomingNotificationBanner.cancelIncomingNotification(appContext)
        val appCtx = appContext
        val source = if (accept) {
            "notif_click_accept"
        } else {
            "notif_click"
        }
        try {
            // A failure in requestFullScreen also skips queryOfflineCall, because both calls share
            // one try block.
            IncomingCallCoordinator.requestFullScreen(appCtx, accept, source)
            TUICallKit.createInstance(appCtx).queryOfflineCall()
        } catch (_: Exception) {
        }
    }

    override fun flushPendingOfflinePushClickIfNeeded() {
        TimPushNavigation.flushPendingIfNeeded()
    }
}
