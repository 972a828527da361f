/*
 * Decides whether a push ext JSON string is a call reminder by reading entity.action. Null, empty
 * or malformed input counts as not a call, and so does a missing entity.
 */
package com.common.core.im.push

import org.json.JSONObject

/**
 * 推送 ext 中 entity.action 解析。
 */
object TimPushCallExt {

    /** action=1 单聊，action=2 音视频呼叫提醒 */
    private const val REDIRECT_ACTION_CHAT = 1

    private const val REDIRECT_ACTION_CALL = 2

    @JvmStatic
    fun isCallExt(ext: String?): Boolean {
        if (ext.isNullOrEmpty()) return false
        return try {
            val entity = JSONObject(ext).optJSONObject("entity") ?: return false
            // A missing action defaults to the chat value 1, so only an explicit action of 2
            // returns true.
            entity.optInt("action", REDIRECT_ACTION_CHAT) == REDIRECT_ACTION_CALL
        } catch (_: Exception) {
            false
        }
    }
}
