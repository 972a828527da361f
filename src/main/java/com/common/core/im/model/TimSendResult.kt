package com.common.core.im.model

/**
 * 发送结果。
 *
 * @param serverSeq 服务端序号
 * @param timestampMs 时间戳（毫秒）
 */
data class TimSendResult(
    val success: Boolean,
    val serverSeq: Long = 0L,
    val timestampMs: Long = 0L,
    val errorCode: Int = 0,
    val errorDesc: String? = null,
)
