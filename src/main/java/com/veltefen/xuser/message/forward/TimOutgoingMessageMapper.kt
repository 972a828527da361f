/*
 * Turns a MsgBase or a DocLibDoc into a TimOutgoingMessage, returning null when there is nothing
 * to send. Snapshot messages go through CollectionTimSnapshotBuilder and, when IM is installed,
 * through the messaging mapper. Other types become text, a snapshot, or a legacy custom message,
 * in that order of preference.
 */
package com.veltefen.xuser.message.forward

import android.text.TextUtils
import com.common.core.im.ImRegistry
import com.common.core.im.model.TimOutgoingMessage
import com.veltefen.xuser.model.DocLibDoc
import com.veltefen.xuser.model.MsgBase
import kotlin.jvm.JvmStatic

/**
 * [MsgBase] 与 IMModule 出站模型之间的轻量转换（文本/链接等无需腾讯 SDK）。
 */
object TimOutgoingMessageMapper {

    @JvmStatic
    fun fromMsgBase(msg: MsgBase): TimOutgoingMessage? {
        // Returns null if no payload can be built. Otherwise the installed messaging layer maps
        // it, or it is wrapped locally when IM is not installed.
        if (msg.msgType == MsgBase.MT_TIM_SNAPSHOT) {
            val payload = CollectionTimSnapshotBuilder.toPayload(msg) ?: return null
            return if (ImRegistry.isInstalled()) {
                ImRegistry.messaging().mapCollectionPayloadToOutgoing(payload)
            } else {
                TimOutgoingMessage.timSnapshot(payload)
            }
        }
        val body = msg.body
        return when (msg.msgType) {
            // msgType 1 with an empty or null body yields null.
            1 -> if (TextUtils.isEmpty(body)) null else TimOutgoingMessage.text(body)
            else -> {
                // A snapshot payload is preferred. The raw type and body are the fallback, and
                // null is returned only when there is no payload and no body.
                val payload = CollectionTimSnapshotBuilder.toSendPayloadFromLegacyMsg(msg.msgType, body)
                when {
                    payload != null -> TimOutgoingMessage.timSnapshot(payload)
                    !TextUtils.isEmpty(body) -> TimOutgoingMessage.legacyCustom(msg.msgType, body)
                    else -> null
                }
            }
        }
    }

    @JvmStatic
    fun fromDocLib(doc: DocLibDoc): TimOutgoingMessage? {
        // An empty or null url gives null. A missing title, icon or desc becomes an empty string.
        if (TextUtils.isEmpty(doc.url)) {
            return null
        }
        return TimOutgoingMessage.link(
            doc.url,
            doc.title ?: "",
            doc.icon ?: "",
            doc.desc ?: "",
        )
    }
}
