/*
 * Rewrites outgoing messages before sending. Link cards become LegacyCustom messages of type
 * MT_HTML whose body is JSON built from url, title, icon and intro. Snapshots are converted by the
 * mapper, and all other messages pass through unchanged.
 */
package com.lib.im.outbound

import com.common.core.im.model.TimOutgoingMessage
import com.lib.im.collection.TimCollectionSnapshotMapper
import com.lib.im.legacy.NtLegacyConstants
import com.lib.im.legacy.NtLegacyCustomMessageBuilder

/**
 * 发信前对 TIM 发布模型做归一化（链接卡片转旧式兼容 custom、快照→custom 等）。
 */
internal object TimOutgoingMessageNormalizer {

    fun normalize(message: TimOutgoingMessage): TimOutgoingMessage = when (message) {
        is TimOutgoingMessage.LinkCard -> TimOutgoingMessage.LegacyCustom(
            mt = NtLegacyConstants.MT_HTML,
            body = NtLegacyCustomMessageBuilder.buildLinkBodyJson(
                url = message.url,
                title = message.title,
                icon = message.icon,
                intro = message.intro,
            ),
        )
        is TimOutgoingMessage.TimSnapshot -> {
            // When the mapper returns null, the snapshot itself is sent unchanged.
            TimCollectionSnapshotMapper.toLegacyCustomOutgoing(message.payload) ?: message
        }
        else -> message
    }
}
