/*
 * Adapts Umeng's UmengNotifyClick to the project's offline click bridge. onCreate stores both
 * contexts and the handler before passing the intent to Umeng. When a message arrives, its raw
 * data goes first to the registry's click handler as OFFLINE_NOTIFY, then to the stored handler.
 */
package com.lib.umeng.push

import android.content.Context
import android.content.Intent

import com.common.core.umeng.IPushOfflineActivityHandler
import com.common.core.umeng.IPushOfflineClickBridge
import com.common.core.umeng.PushClickType
import com.common.core.umeng.UmengPushRegistry
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

/** 将友盟 [UmengNotifyClick] 适配为项目内推送通道。 */
class UmengOfflineClickBridge : IPushOfflineClickBridge {

    @Volatile
    private var activityContext: Context? = null

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var handler: IPushOfflineActivityHandler? = null

    private val notificationClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            UmengPushTrace.offlineNotifyClick(msg)
            val msgData = msg.raw ?: return
            // Uses the activity context first, else the application context. Before any onCreate
            // both are null, and the click stops after tracing.
            val context = activityContext ?: appContext ?: return
            UmengPushRegistry.clickHandler()
                .onNotificationClick(context, msgData, PushClickType.OFFLINE_NOTIFY)
            handler?.onOfflinePushClick(msgData)
        }
    }

    override fun onCreate(context: Context, intent: Intent?, handler: IPushOfflineActivityHandler) {
        activityContext = context
        appContext = context.applicationContext
        this.handler = handler
        notificationClick.onCreate(context, intent)
    }

    /**
     * The contexts and handler from the last onCreate are kept.
     */
    override fun onNewIntent(intent: Intent?) {
        notificationClick.onNewIntent(intent)
    }
}
