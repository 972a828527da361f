package com.lib.im.collection

import com.common.core.im.model.TimCollectionPayload

internal object LegacyMsgToTimPayload {

    fun fromLegacyMsgType(msgType: Int, content: String): TimCollectionPayload? {
        // Blank content gives null, as does any msgType other than 2, 3 or 4.
        if (content.isBlank()) return null
        // 旧版 图片/语音/视频 → TIM 元素类型
        val elemType = when (msgType) {
            2 -> 3
            3 -> 4
            4 -> 5
            else -> return null
        }
        // No TIM message id or chat type is known here, so both are left unset.
        return TimCollectionPayload(
            tencentElemType = elemType,
            elemContent = content,
            tencentMsgId = "",
            busType = 0,
        )
    }
}
