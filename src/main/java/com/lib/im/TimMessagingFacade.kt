/*
 * Implements the IImMessagingFacade contract by gating sends on the TUILogin state and delegating
 * everything else. sendMessage refuses outright when logged out, while the legacy bridge passes
 * the login flag into TimLegacySendHandler and leaves the decision there. Every collection-payload
 * conversion is a direct delegation to TimCollectionSnapshotMapper.
 */
package com.lib.im

import com.common.core.im.facade.IImMessagingFacade
import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.model.TimOutgoingMessage
import com.common.core.im.model.TimSendMode
import com.common.core.im.model.TimSendResult
import com.common.core.im.model.TimSessionTarget
import com.lib.im.collection.TimCollectionSnapshotMapper
import com.lib.im.outbound.TimLegacySendHandler
import com.tencent.qcloud.tuicore.TUILogin

/**
 * 发送编排与收藏载荷映射。
 * 未登录时不发起发送。
 */
object TimMessagingFacade : IImMessagingFacade {

    /**
     * This is a custom getter, so the login state is read again on every access rather than
     * captured once when the object is initialized.
     */
    private val isLoggedIn get() = TUILogin.isUserLogined()

    override fun sendMessage(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        mode: TimSendMode,
        callback: ((Boolean) -> Unit)?,
    ) {
        // Logged-out calls report false immediately and never reach TimMessageSender or the
        // normalization step.
        if (!isLoggedIn) {
            callback?.invoke(false)
            return
        }
        TimMessageSender.send(target, message, mode, callback)
    }

    override fun parseCollectionPayloadFromContent(content: String): TimCollectionPayload? =
        TimCollectionSnapshotMapper.parseContent(content)

    override fun legacyMsgTypeToCollectionPayload(msgType: Int, content: String): TimCollectionPayload? =
        TimCollectionSnapshotMapper.legacyPlatformMsgToPayload(msgType, content)

    override fun getCollectionDisplayLegacyMsgType(payload: TimCollectionPayload): Int =
        TimCollectionSnapshotMapper.displayLegacyMsgType(payload)

    override fun getCollectionDisplayBodyJson(payload: TimCollectionPayload): String =
        TimCollectionSnapshotMapper.displayBodyJson(payload)

    override fun mapCollectionPayloadToOutgoing(payload: TimCollectionPayload): TimOutgoingMessage =
        TimCollectionSnapshotMapper.toOutgoingMessage(payload)

    override fun sendOutboundForLegacyBridge(
        isGroup: Boolean,
        targetId: String,
        msgType: Int,
        body: String,
        atListJson: String?,
        timPayload: TimCollectionPayload?,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        // Unlike sendMessage, there is no early return here; the login flag is forwarded, so the
        // handler decides how a logged-out send is reported.
        TimLegacySendHandler.send(
            isLoggedIn = isLoggedIn,
            isGroup = isGroup,
            targetId = targetId,
            msgType = msgType,
            body = body,
            atListJson = atListJson,
            timPayload = timPayload,
            callback = callback,
        )
    }
}
