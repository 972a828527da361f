/*
 * Decides whether a message was sent by one specific chatbot account. An exact match on the full
 * sender ID comes first; otherwise the sender must pass TIMCommonUtil.isChatbot, and its ID after
 * the "@RBT#" prefix must equal BUSINESS_USER_ID.
 */
package com.lib.im.tui

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.util.TIMCommonUtil

/**
 * 小诺（TIM CHATBOT）消息识别。
 *
 * TIM 发送方标识为 `@RBT#{businessId}`。
 */
object NtXiaoNuoTim {

    const val BUSINESS_USER_ID: String = "189245"

    private const val TIM_USER_ID: String = "@RBT#189245"

    @JvmStatic
    fun isMessageFromXiaoNuo(msg: TUIMessageBean?): Boolean {
        if (msg == null) return false
        val sender = msg.sender?.trim().orEmpty()
        if (sender.isEmpty()) return false
        if (sender == TIM_USER_ID) return true
        if (!TIMCommonUtil.isChatbot(sender)) return false
        // The remainder is trimmed after the prefix is removed. For example, "@RBT# 189245"
        // becomes "189245" and matches, provided isChatbot accepted it.
        return sender.removePrefix("@RBT#").trim() == BUSINESS_USER_ID
    }
}
