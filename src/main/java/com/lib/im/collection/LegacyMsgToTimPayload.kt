/*
 * Maps a legacy image, audio or video message and its content into a TIM collection payload. Blank
 * content and any other legacy type give null.
 */
package com.lib.im.collection

import com.common.core.im.model.TimCollectionPayload
import com.lib.im.legacy.NtLegacyConstants
import com.tencent.imsdk.v2.V2TIMMessage

internal object LegacyMsgToTimPayload {

    fun fromLegacyMsgType(msgType: Int, content: String): TimCollectionPayload? {
        if (content.isBlank()) return null
        // 旧版 图片/语音/视频 → TIM 元素类型
        val elemType = when (msgType) {
            NtLegacyConstants.MT_IMAGE -> V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
            NtLegacyConstants.MT_AUDIO -> V2TIMMessage.V2TIM_ELEM_TYPE_SOUND
            NtLegacyConstants.MT_VIDEO -> V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO
            else -> return null
        }
        // No TIM message id or bus type is known here, so the id is empty and busType is 0.
        return TimCollectionPayload(
            tencentElemType = elemType,
            elemContent = content,
            tencentMsgId = "",
            busType = 0,
        )
    }
}
