package com.veltefen.xuser.message.forward

import android.app.Activity
import android.content.Intent
import com.common.core.im.ImRegistry
import com.common.core.im.model.TimOutgoingMessage
import com.common.core.im.model.TimSendMode
import com.common.core.im.model.TimSessionTarget
import com.veltefen.xuser.model.DocLibDoc
import com.veltefen.xuser.model.MsgBase
import com.veltefen.xuser.model.QuickReplyMsg

/**
 * 聊天工具页（快捷回复、文库、收藏）的选中项直接进入打开它们的 IM 会话：页面经
 * [com.common.core.im.nav.ImTimRouter] 打开时 intent 带会话目标；没有目标或 IM 未装时返回 false，
 * 调用方改为把选中项作为结果回传。
 */
object TimChatToolSendDispatcher {

    /** 快捷回复填入当前聊天页输入框。 */
    @JvmStatic
    fun tryApplyQuickReply(activity: Activity, intent: Intent?, msg: QuickReplyMsg?): Boolean {
        val text = msg?.content?.takeIf { it.isNotBlank() } ?: return false
        return dispatch(intent, TimOutgoingMessage.text(text), TimSendMode.FILL_INPUT)
    }

    /** 文库文章以链接卡片发送。 */
    @JvmStatic
    fun trySendDocLib(activity: Activity, intent: Intent?, doc: DocLibDoc?): Boolean {
        val message = doc?.let { TimOutgoingMessageMapper.fromDocLib(it) } ?: return false
        return dispatch(intent, message, TimSendMode.SEND)
    }

    /** 收藏按原类型（文本、快照或旧式自定义消息）发送。 */
    @JvmStatic
    fun trySendFavorite(activity: Activity, intent: Intent?, msg: MsgBase?): Boolean {
        val message = msg?.let { TimOutgoingMessageMapper.fromMsgBase(it) } ?: return false
        return dispatch(intent, message, TimSendMode.SEND)
    }

    private fun dispatch(intent: Intent?, message: TimOutgoingMessage, mode: TimSendMode): Boolean {
        if (!ImRegistry.isInstalled()) return false
        val target = TimSessionTarget.parseIntent(intent) ?: return false
        ImRegistry.messaging().sendMessage(target, message, mode, null)
        return true
    }
}
