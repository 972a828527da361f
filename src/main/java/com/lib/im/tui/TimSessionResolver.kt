/*
 * Turns a TUIKit chat fragment's chat info into a TimSessionTarget, and compares two targets by
 * group flag and target ID.
 */
package com.lib.im.tui

import com.common.core.im.model.TimSessionTarget
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment

/**
 * 从 TUIKit [TUIBaseChatFragment] 解析与 [com.common.core.im.model.TimSessionTarget] 一致的会话键。
 */
object TimSessionResolver {

    fun fromChatFragment(fragment: TUIBaseChatFragment): TimSessionTarget? {
        // Missing chat info, or an ID that is null or blank after trimming, yields null instead of
        // a target.
        val chatInfo = fragment.getChatInfo() ?: return null
        val targetId = chatInfo.id?.trim().orEmpty()
        if (targetId.isEmpty()) return null
        return TimSessionTarget(
            isGroup = chatInfo.type == ChatInfo.TYPE_GROUP,
            targetId = targetId,
        )
    }

    /** 比较两个会话键是否指向同一会话 */
    fun matches(a: TimSessionTarget, b: TimSessionTarget): Boolean =
        a.isGroup == b.isGroup && a.targetId == b.targetId
}
