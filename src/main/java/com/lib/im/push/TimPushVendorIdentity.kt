/*
 * Reads the push vendor channel from TUIConfig custom data and maps it to a label for logging. An
 * id is returned only when TUICore has the push service, pushStatus is 0, and the stored id is a
 * non-negative Int. In every other case the id is null and the label is "unknown".
 */
package com.lib.im.push

import android.util.Log
import com.tencent.qcloud.tuicore.TUIConfig

/**
 * 从 [TUIConfig] customData 读取推送注册结果：pushChannelId + pushStatus。
 */
object TimPushVendorIdentity {

    private const val TAG = "TimPushVendorIdentity"
    private const val CUSTOM_PUSH_CHANNEL_ID = "pushChannelId"
    private const val CUSTOM_PUSH_STATUS = "pushStatus"
    private const val PUSH_REGISTER_SUCCESS = 0

    fun registeredPushChannelId(): Int? {
        if (!TUICoreTimPush.isServiceAvailable()) return null
        if (!isPushRegistered()) return null
        // A non-Int or negative stored value gives null, e.g. -1.
        return (TUIConfig.getCustomData(CUSTOM_PUSH_CHANNEL_ID) as? Int)?.takeIf { it >= 0 }
    }

    fun registeredPushChannelLabel(): String {
        val id = registeredPushChannelId() ?: return "unknown"
        return when (id) {
            2000 -> "xiaomi"
            2001 -> "huawei"
            2002 -> "google"
            2003 -> "meizu"
            2004 -> "oppo"
            2005 -> "vivo"
            2006 -> "honor"
            else -> "channel_$id"
        }
    }

    fun logRegisteredChannel(reason: String) {
        val id = registeredPushChannelId()
        // The label reads custom data again instead of reusing id.
        val label = registeredPushChannelLabel()
        Log.i(TAG, "push_channel reason=$reason id=$id label=$label")
    }

    private fun isPushRegistered(): Boolean {
        // A missing or non-Int status counts as not registered.
        val status = TUIConfig.getCustomData(CUSTOM_PUSH_STATUS) as? Int ?: return false
        return status == PUSH_REGISTER_SUCCESS
    }
}
