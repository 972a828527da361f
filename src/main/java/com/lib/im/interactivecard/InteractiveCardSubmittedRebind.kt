/*
 * Holds one message id awaiting a local refresh; rebindIfNeeded finds that card in the adapter and
 * refreshes it only once it reports isSubmitted.
 */
package com.lib.im.interactivecard

import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter

/**
 * 提交后本地补刷登记：记录待刷新的消息 id，
 * [rebindIfNeeded] 在 adapter 中找到该消息且已提交时刷新该条目。
 */
object InteractiveCardSubmittedRebind {

    /**
     * Only one id is held; each mark replaces the previous one.
     */
    @Volatile private var awaitingMsgId: String? = null

    @JvmStatic
    fun markAwaitingRebind(msgId: String?) {
        val id = msgId?.trim().orEmpty()
        // A null or blank id clears the pending entry.
        awaitingMsgId = id.ifEmpty { null }
    }

    @JvmStatic
    fun rebindIfNeeded(adapter: MessageAdapter) {
        // The id stays set after a refresh, so later calls refresh that card again.
        val id = awaitingMsgId ?: return
        val list = adapter.dataSource ?: return
        for (item in list) {
            val card = item as? InteractiveCardMessageBean ?: continue
            if (card.getId() == id) {
                if (card.isSubmitted) {
                    adapter.onItemRefresh(card)
                }
                break
            }
        }
    }
}
