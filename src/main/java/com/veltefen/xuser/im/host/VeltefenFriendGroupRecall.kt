/*
 * Sends a request to recall a message in a friend group through CgmJsonTransport. It turns the
 * transport's callback into a success flag plus an optional message.
 */
package com.veltefen.xuser.im.host

import com.alibaba.fastjson.JSONObject
import com.common.core.im.host.ImFriendGroupRecallCallback
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback

/**
 * 通过 {@link com.veltefen.xuser.network.transport.CgmJsonTransport} 撤回好友群消息，请求体由本对象构造。
 */
object VeltefenFriendGroupRecall {

    private const val CHAT_TYPE_GROUP = 1

    @JvmStatic
    fun recall(tencentGroupId: String, msgSeq: String, callback: ImFriendGroupRecallCallback) {
        val params = JSONObject()
        // chatType is always 1, the group value.
        params.put("chatType", CHAT_TYPE_GROUP)
        params.put("tencentGroupId", tencentGroupId)
        params.put("msgSeq", msgSeq)
        CgmJsonTransport.recallFriendGroupMessage(params, object : LegacyJsonCallback {
            override fun onSuccess(root: JSONObject) {
                callback.onResult(true, null)
            }

            override fun onFail(e: Throwable) {
                val msg = e.message
                // A failure whose message is null or blank reports the fixed fallback text
                // instead.
                callback.onResult(false, if (msg.isNullOrBlank()) "撤回失败" else msg)
            }

            // Toast messages are dropped, so the caller hears only success or failure.
            override fun onToast(message: String) {
            }
        })
    }
}
