/*
 * Implements IUmengAnalytics by forwarding each call straight to the Umeng SDK: setup and logging
 * go to UMConfigure, and page and event tracking go to MobclickAgent. The class keeps no state of
 * its own. preInit and initSdk give the SDK the application context, while the lifecycle and event
 * methods pass the caller's context unchanged.
 */
package com.lib.umeng.analytics

import android.content.Context

import com.common.core.umeng.IUmengAnalytics
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengAnalyticsImpl : IUmengAnalytics {

    override fun preInit(context: Context, appKey: String, channel: String?) {
        UMConfigure.preInit(context.applicationContext, appKey, channel)
    }

    override fun initSdk(context: Context, appKey: String, channel: String, messageSecret: String?) {
        val app = context.applicationContext
        // A null or empty secret is sent as null, so both "" and null reach init as null; any
        // other value is passed through as given.
        if (messageSecret.isNullOrEmpty()) {
            // Both branches always use the phone device type.
            UMConfigure.init(app, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        } else {
            UMConfigure.init(app, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret)
        }
    }

    override fun setLogEnabled(enabled: Boolean) {
        UMConfigure.setLogEnabled(enabled)
    }

    override fun setPageCollectionModeAuto() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    override fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    override fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    override fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    override fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }

    override fun onEvent(context: Context, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }

    override fun onEvent(context: Context, eventId: String, params: Map<String, String>) {
        MobclickAgent.onEvent(context, eventId, params)
    }

    override fun onEventObject(context: Context, eventId: String, params: Map<String, Any>) {
        MobclickAgent.onEventObject(context, eventId, params)
    }
}
