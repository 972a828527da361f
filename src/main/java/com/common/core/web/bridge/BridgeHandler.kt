package com.common.core.web.bridge

/** 处理 JS 发来的一条调用；结果经 [function] 回传。 */
fun interface BridgeHandler {
    fun handler(data: String?, function: CallBackFunction)
}
