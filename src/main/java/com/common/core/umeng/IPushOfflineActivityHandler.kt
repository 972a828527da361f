/*
 * Receives the JSON payload when an offline push notification is clicked.
 */
package com.common.core.umeng

import org.json.JSONObject

/**
 * 离线推送通知被点击时，接收通知负载的回调。
 */
interface IPushOfflineActivityHandler {
    fun onOfflinePushClick(rawPayload: JSONObject)
}
