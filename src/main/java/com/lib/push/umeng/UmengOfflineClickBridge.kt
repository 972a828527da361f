/*
 * Routes taps on offline vendor notifications into the app. onCreate stores the activity and
 * application contexts and the handler, then passes the Intent to a UmengNotifyClick whose
 * onMessage receives the parsed message. onMessage forwards the raw JSON first to the registry
 * click handler as OFFLINE_NOTIFY and then to the stored handler. Until onCreate has run, both
 * contexts are null and messages are dropped.
 */
package com.lib.push.umeng

import android.content.Context
import android.content.Intent
import com.common.core.umeng.IPushOfflineActivityHandler
import com.common.core.umeng.IPushOfflineClickBridge
import com.common.core.umeng.PushClickType
import com.common.core.umeng.UmengPushRegistry
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class UmengOfflineClickBridge : IPushOfflineClickBridge {

    @Volatile private var activityContext: Context? = null
    @Volatile private var appContext: Context? = null
    @Volatile private var handler: IPushOfflineActivityHandler? = null

    private val notificationClick: UmengNotifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            val raw = msg.raw ?: return
            // Prefers the activity context and falls back to the application context; if neither
            // is set, the message is ignored.
            val ctx = activityContext ?: appContext ?: return
            UmengPushRegistry.clickHandler().onNotificationClick(ctx, raw, PushClickType.OFFLINE_NOTIFY)
            handler?.onOfflinePushClick(raw)
        }
    }

    override fun onCreate(context: Context, intent: Intent?, handler: IPushOfflineActivityHandler) {
        activityContext = context
        appContext = context.applicationContext
        this.handler = handler
        notificationClick.onCreate(context, intent)
    }

    /**
     * Hands intents delivered to an existing activity to the same click parser used in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        notificationClick.onNewIntent(intent)
    }
}
