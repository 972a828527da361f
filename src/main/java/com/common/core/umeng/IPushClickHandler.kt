/*
 * Lets business code open target content from a clicked notification's JSON payload and click
 * type.
 */
package com.common.core.umeng

import android.content.Context
import org.json.JSONObject

/**
 * 推送通知被点击后，由业务侧根据负载打开目标内容。
 */
interface IPushClickHandler {
    fun onNotificationClick(
        context: Context,
        rawPayload: JSONObject,
        clickType: PushClickType,
    )
}
