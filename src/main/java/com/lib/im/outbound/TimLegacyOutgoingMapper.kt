/*
 * Turns legacy send arguments into a TimOutgoingMessage by trying cases in a fixed order:
 * collection payload, then text, then a payload mapped from the legacy type, then a raw legacy
 * custom message. Only the payload and snapshot results pass through TimOutgoingMessageNormalizer,
 * and null comes back when nothing applies.
 */
package com.lib.im.outbound

import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.model.TimOutgoingMessage
import com.lib.im.collection.LegacyMsgToTimPayload
import com.lib.im.collection.TimCollectionSnapshotMapper
import com.lib.im.legacy.NtLegacyConstants
import org.json.JSONArray

/**
 * 旧版发送参数 → TIM 发送模型。
 */
internal object TimLegacyOutgoingMapper {

    fun fromLegacyBridge(
        msgType: Int,
        body: String,
        atListJson: String?,
        timPayload: TimCollectionPayload?,
    ): TimOutgoingMessage? {
        if (timPayload != null) {
            return TimOutgoingMessageNormalizer.normalize(
                TimCollectionSnapshotMapper.toOutgoingMessage(timPayload),
            )
        }
        if (msgType == NtLegacyConstants.MT_TEXT && body.isNotBlank()) {
            val atList = parseAtUserList(atListJson)
            // Text becomes TextAt only when the parsed list has at least one id, e.g. "[\"u1\",\"
            // \"]" yields TextAt(body, ["u1"]).
            return if (atList.isNotEmpty()) {
                TimOutgoingMessage.TextAt(body, atList)
            } else {
                TimOutgoingMessage.Text(body)
            }
        }
        LegacyMsgToTimPayload.fromLegacyMsgType(msgType, body)?.let { payload ->
            return TimOutgoingMessageNormalizer.normalize(TimOutgoingMessage.TimSnapshot(payload))
        }
        // Unmapped types keep their raw type in LegacyCustom; a blank body with no mapping returns
        // null.
        if (body.isNotBlank()) {
            return TimOutgoingMessage.LegacyCustom(mt = msgType, body = body)
        }
        return null
    }

    private fun parseAtUserList(atListJson: String?): List<String> {
        if (atListJson.isNullOrBlank()) return emptyList()
        return try {
            val array = JSONArray(atListJson)
            buildList {
                for (index in 0 until array.length()) {
                    // Entries are stringified and trimmed, blank ones are dropped, and malformed
                    // JSON yields an empty list instead of throwing.
                    val value = array.opt(index)?.toString()?.trim().orEmpty()
                    if (value.isNotEmpty()) {
                        add(value)
                    }
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
