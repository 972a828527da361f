package com.common.core.im.model

/**
 * 消息「收藏」所需字段。
 */
data class TimCollectionPayload(
    val tencentElemType: Int,
    val elemContent: String,
    /** 腾讯消息 ID */
    val tencentMsgId: String = "",
    /** 见 [BusType]：1 解决方案中心，2 群聊，3 单聊 */
    val busType: Int = 0,
) {
    /**
     * These are the codes for busType. The default of 0 matches none of them.
     */
    object BusType {
        const val SOLUTION_CENTER = 1
        const val GROUP_CHAT = 2
        const val SINGLE_CHAT = 3
    }
}
