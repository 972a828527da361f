package com.common.core.web.bridge.listener

/**
 * Callbacks for returning data to JS, startup messages and queue flushing.
 */
interface BridgerListener {

    /**
     * 返回数据，给被JS调用的方法返回数据
     */
    fun handlerReturnData(returnData: String)

    /**
     * 执行Startup消息队列
     */
    fun sendStartupMessages()

    /**
     * 处理消息队列 backend call js
     */
    fun flushMessageQueue()
}
