package com.common.core.web.bridge

/**
 * Native side of the JS bridge; implementers supply every member except release, which defaults to
 * doing nothing.
 */
interface IBaseCore {

    /**
     * Js 命令加载回调
     */
    var loadJsCommandListener: LoadJsCommandListener

    /**
     * 初始化处理器
     */
    fun setHandler(handler: BridgeHandler)

    /**
     * handler = H5Plugin, function = RegHandler
     * for example:
     * bridge.registerHandler("submitFromWeb", new BridgeHandler() {
     * @Override public void handler(int count,String data, CallBackFunction function) { function.onCallBack("submitFromWeb exe,response data 中文 from Java"); } });
     */
    fun registerHandler(handlerName: String, handler: BridgeHandler)
    /**
     * Same registration as registerHandler, but for a BridgeHandlerExtend handler.
     */
    fun registerHandlerExtend(handlerName: String, handler: BridgeHandlerExtend)

    /**
     * 调用 Web 端的 js 方法
     */
    fun callHandler(handlerName: String, data: String?, callback: CallBackFunction? = null)

    /**
     * 返回数据
     */
    fun handleReturnData(returnData: String)

    /**
     * 执行 Js 代码
     */
    fun sendStartupMessages()

    /**
     * 处理消息队列
     */
    fun flushMessageQueue()

    /**
     * 释放资源
     */
    fun release() {}

    /**
     * Callback handed each JS command string to load.
     */
    interface LoadJsCommandListener {
        fun loadJsCommand(command: String)
    }
}
