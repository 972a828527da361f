package com.common.core.session

/**
 * 平台会话事件包。
 * 经 [com.common.core.eventbus.EventBusRegistry] 通道 [PlatformSessionHub.TOKEN_REQUEST] 分发给所有订阅方。
 */
data class PlatformSessionEvent(
    val tag: String,
    val payloadJson: String?,
    val requestId: Long
)
