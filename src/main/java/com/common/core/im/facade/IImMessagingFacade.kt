/*
 * Declares messaging operations in two groups. The first converts collection payloads between raw
 * content, legacy integer message types, display JSON and outgoing messages. The second sends
 * messages, either from legacy parameters or from a TimOutgoingMessage. The nullable returns mean
 * conversion can yield nothing, and send results arrive through optional callbacks.
 */
package com.common.core.im.facade

import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.model.TimOutgoingMessage
import com.common.core.im.model.TimSendMode
import com.common.core.im.model.TimSendResult
import com.common.core.im.model.TimSessionTarget

/** 消息能力域：收藏协议转换与消息发送入口。 */
interface IImMessagingFacade {
    // ── Collection/favorites protocol ──────────────────────────────────
    fun parseCollectionPayloadFromContent(content: String): TimCollectionPayload?

    fun legacyMsgTypeToCollectionPayload(msgType: Int, content: String): TimCollectionPayload?

    /** 收藏载荷的展示内容 JSON。 */
    fun getCollectionDisplayBodyJson(payload: TimCollectionPayload): String

    /**
     * Gives the legacy integer message type to show for a payload; it pairs with
     * getCollectionDisplayBodyJson for display.
     */
    fun getCollectionDisplayLegacyMsgType(payload: TimCollectionPayload): Int

    /** 把收藏载荷转为待发送消息。 */
    fun mapCollectionPayloadToOutgoing(payload: TimCollectionPayload): TimOutgoingMessage?

    // ── Outbound ───────────────────────────────────────────────────────
    /**
     * 按 legacy 参数发送消息，结果经 [callback] 回调。
     */
    fun sendOutboundForLegacyBridge(
        isGroup: Boolean,
        targetId: String,
        msgType: Int,
        body: String,
        atListJson: String?,
        timPayload: TimCollectionPayload?,
        callback: ((TimSendResult) -> Unit)? = null,
    )

    /**
     * 发送 [TimOutgoingMessage] 到 [target]，结果经 [callback] 回调。
     */
    fun sendMessage(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        mode: TimSendMode = TimSendMode.SEND,
        callback: ((Boolean) -> Unit)? = null,
    )
}
