package com.common.core.web.bridge

/** 同 [BridgeHandler]，另收到被调用的 handler 名，便于一个实现服务多个名字。 */
fun interface BridgeHandlerExtend {
    fun handler(handlerName: String, data: String, function: CallBackFunction)
}
