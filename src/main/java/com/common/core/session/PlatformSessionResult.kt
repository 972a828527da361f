package com.common.core.session

import com.common.core.init.InitStepResult

/** 订阅方发布的处理结果，经 [PlatformSessionHub.TOKEN_RESULT] 回传给发起方。 */
data class PlatformSessionResult(
    val requestId: Long,
    val tag: String,
    val result: InitStepResult
)
