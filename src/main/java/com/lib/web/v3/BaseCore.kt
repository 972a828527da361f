/*
 * This is the native side of a JavaScript bridge: Kotlin sends BridgeMessages to the page as
 * javascript: commands and receives the page's messages by asking it to return its queue. Outgoing
 * messages wait in a startup list until sendStartupMessages marks the bridge ready. After that
 * they go straight to dispatchMessage, which escapes the JSON and hands the command to
 * loadJsCommandListener on the main thread. Incoming data arrives through handleReturnData, which
 * fires and removes a one-shot callback. flushMessageQueue registers such a callback; it parses
 * the page's queue and routes each message to a response callback, a named handler or the default
 * handler.
 */
package com.lib.web.v3

import android.os.Handler
import android.os.Looper
import com.common.core.L
import com.common.core.web.bridge.BridgeHandler
import com.common.core.web.bridge.BridgeHandlerExtend
import com.common.core.web.bridge.CallBackFunction
import com.common.core.web.bridge.IBaseCore
import com.lib.web.core.BridgeMessage
import com.lib.web.core.BridgeUtil
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BaseCore : IBaseCore {
    /**
     * This must be set before anything is dispatched or flushed. Reading a lateinit early throws,
     * which dispatchMessage catches and logs but flushMessageQueue does not.
     */
    override lateinit var loadJsCommandListener: IBaseCore.LoadJsCommandListener

    /**
     * Holds messages queued before the bridge is ready. It is also the lock guarding both this
     * list and isBridgeReady.
     */
    private val startupBridgeMessages = mutableListOf<BridgeMessage>()

    private val messageHandlers = ConcurrentHashMap<String, BridgeHandler>()
    /**
     * Extended handlers, which also receive the handler name, are consulted only when no plain
     * handler is registered under the same name.
     */
    private val messageHandlerExtends = linkedMapOf<String, BridgeHandlerExtend>()

    /**
     * One-shot callbacks, keyed either by a random UUID from doSend or by the function name parsed
     * from the fetch-queue command. Each entry is removed when its reply arrives.
     */
    private val responseCallbacks = ConcurrentHashMap<String, CallBackFunction>()
    private var uniqueId: Long = 0

    private var defaultHandler: BridgeHandler? = null

    /**
     * 用来检测桥接是否准备好的标志。
     */
    private var isBridgeReady = false // 标识桥接是否准备好

    private fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    /**
     * A given callback is stored under a fresh UUID, which travels as the message's callbackId so
     * the page's reply can find it again. Without a callback the message carries no callbackId.
     */
    fun doSend(handlerName: String?, data: String?, responseCallback: CallBackFunction? = null) {
        val message = BridgeMessage()
        message.data = data
        responseCallback?.let {
            val callbackStr = UUID.randomUUID().toString()
            responseCallbacks[callbackStr] = it
            message.callbackId = callbackStr
        }
        message.handlerName = handlerName
        queueMessage(message)
    }

    /**
     * Before the bridge is ready the message is only stored; afterwards it is dispatched at once.
     * The check and the add share the lock used by sendStartupMessages, so no message can slip in
     * between the flag change and the drain.
     */
    private fun queueMessage(message: BridgeMessage) {
        synchronized(startupBridgeMessages) {
            if (!isBridgeReady) {
                // 将消息添加到队列等待
                startupBridgeMessages.add(message)
            } else {
                dispatchMessage(message) // 直接分发消息
            }
        }
    }

    fun dispatchMessage(message: BridgeMessage) {
        // If toJson returns null, nothing is sent.
        val messageJson = message.toJson()
        L.d("queueMessage --> messageJson::$messageJson")
        // The JSON is escaped for use inside a double-quoted JS string. A backslash followed by
        // anything other than u, t, r or n gets two more backslashes, and each quote preceded by a
        // non-backslash becomes \". For example, {"a":1} turns into {\"a\":1}.
        messageJson?.let {
            // 转义未转义的反斜杠
            var messageJsonStr = it.replace("(\\\\)([^utrn])".toRegex(), "\\\\\\\\$1$2")
            // 转义双引号
            messageJsonStr =
                messageJsonStr.replace("(?<=[^\\\\])(\")".toRegex(),
                    "\\\\\"")
            val javascriptCommand =
                String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative(\"%s\");", messageJsonStr)
            L.i("-----------dispatchMessage:$javascriptCommand")
            // Listener calls are forced onto the main thread. A failure thrown by the listener is
            // logged and the message is dropped, not retried.
            runOnMainThread {
                try {
                    loadJsCommandListener.loadJsCommand(javascriptCommand)
                } catch (e: Exception) {
                    L.e("dispatchMessage error: ${e.message}")
                }
            }
        }
    }

    /**
     * On the main thread the action runs inline, keeping call order. From any other thread it is
     * posted to the main looper and runs later.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (isMainThread()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post {
                action()
            }
        }
    }


    /**
     * The URL names the callback and carries its data. Removing the entry makes each callback fire
     * at most once, and an unknown name is ignored.
     */
    override fun handleReturnData(url: String) {
        val functionName = BridgeUtil.getFunctionFromReturnUrl(url)
        val function = responseCallbacks.remove(functionName)
        function?.onCallBack(BridgeUtil.getDataFromReturnUrl(url))
    }

    /**
     * The callback is registered under the name parsed from the fetch command, so the page's
     * return URL reaches it through handleReturnData. Since that removal is one-shot, every call
     * registers it again. Unparseable or null queue data is dropped without handling any message.
     */
    override fun flushMessageQueue() {
        val callBack = object : CallBackFunction {
            override fun onCallBack(data: String?) {
                val list: List<BridgeMessage>?
                try {
                    list = BridgeMessage.toArrayList(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                if (list == null) {
                    return
                }
                list.forEach {
                    handleMessage(it)
                }
            }
        }

        val js = BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA //"javascript:WebViewJavascriptBridge._fetchQueue();"
        responseCallbacks[BridgeUtil.parseFunctionName(js)] = callBack
        loadJsCommandListener.loadJsCommand(js)
    }

    /**
     * A request with no callbackId gets a no-op, so handlers can always call the function.
     * Otherwise the reply is wrapped as a message whose responseId is the page's callbackId and
     * queued, so it waits if the bridge is not ready yet.
     */
    private fun createResponseFunction(callbackId: String?): CallBackFunction {
        if (callbackId.isNullOrEmpty()) {
            return object : CallBackFunction {
                override fun onCallBack(data: String?) {
                }
            }
        }
        return object : CallBackFunction {
            override fun onCallBack(data: String?) {
                val responseMsg = BridgeMessage()
                //对于webview来说，没有HandlerName
                responseMsg.responseId = callbackId
                responseMsg.responseData = data
                //把执行JS的结果再传给JS
                queueMessage(responseMsg)
            }
        }
    }

    private fun handleMessage(message: BridgeMessage) {
        var function: CallBackFunction?
        val responseId = message.getResponseId()
        // A non-empty responseId means the page is answering one of our doSend calls. The matching
        // callback is removed and invoked once.
        if (!responseId.isNullOrEmpty()) {
            function = responseCallbacks.remove(responseId)
            val responseData = message.getResponseData()
            function?.onCallBack(responseData)
        } else {
            function = createResponseFunction(message.getCallbackId())
            val data = message.getData()
            var handler: BridgeHandler? = null
            val handlerName = message.getHandlerName()
            L.d("handlerName == $handlerName")
            var find = false
            // Requests are looked up in plain handlers first, then extended handlers, then the
            // default handler. The default handler also gets messages with an empty or null
            // handlerName. With no default set, the message is dropped.
            if (!handlerName.isNullOrEmpty() && messageHandlers.containsKey(handlerName)) {
                handler = messageHandlers[handlerName]
                handler?.handler(data, function)
                find = true
            } else if (!handlerName.isNullOrEmpty() && messageHandlerExtends.containsKey(handlerName)) {
                messageHandlerExtends[handlerName]?.handler(handlerName, data, function)
                find = true
            }
            if (!find) {
                defaultHandler?.handler(data, function)
            }
        }
    }

    override fun callHandler(
        handlerName: String,
        data: String?,
        function: CallBackFunction?,
    ) {
        doSend(handlerName, data, function)
    }

    /**
     * Registering the same name again replaces the earlier handler.
     */
    override fun registerHandler(handlerName: String, handler: BridgeHandler) {
        messageHandlers[handlerName] = handler
    }

    override fun registerHandlerExtend(
        handlerName: String,
        handler: BridgeHandlerExtend,
    ) {
        messageHandlerExtends[handlerName] = handler
    }

    override fun setHandler(handler: BridgeHandler) {
        this.defaultHandler = handler
    }

    /**
     * The flag is set first so each re-queued message dispatches at once. The list is copied and
     * cleared before the loop, and the reentrant lock in queueMessage keeps the original order.
     */
    override fun sendStartupMessages() {
        synchronized(startupBridgeMessages) {
            isBridgeReady = true // 标记桥接已准备好
            val m: List<BridgeMessage> = startupBridgeMessages.toList()
            startupBridgeMessages.clear()
            for (message in m) {
                queueMessage(message)
            }
        }
    }

    /**
     * Drops all handlers, pending callbacks and unsent startup messages. The default handler and
     * the ready flag keep their values.
     */
    override fun release() {
        messageHandlers.clear()
        messageHandlerExtends.clear()
        responseCallbacks.clear()
        startupBridgeMessages.clear() // 清空启动消息队列
        uniqueId = 0
    }

    companion object {
        const val TO_LOAD_JS: String = "WebViewJavascriptBridge.js"
    }
}
