/*
 * A single-method callback that receives the result a subscriber published for one request.
 */
package com.common.core.session

import com.common.core.init.InitStepResult

/** 订阅方处理完会话事件后回写的结果回调。 */
fun interface PlatformSessionListener {
    fun onResult(result: InitStepResult)
}
