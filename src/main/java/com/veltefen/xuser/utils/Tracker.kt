/*
 * Both entry points put events into one unbounded channel; a single coroutine launched on
 * GlobalScope when the object is first used takes them in send order and passes each to
 * uploadEventToServer.
 */
package com.veltefen.xuser.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 数据上报分析 - 使用协程版本
 */
object Tracker {
    private val channel = Channel<TrackerMessage>(Channel.UNLIMITED)

    init {
        // 协程消费者
        GlobalScope.launch {
            // The loop ends only if the channel is closed; nothing here closes it.
            for (message in channel) {
                when (message) {
                    is TrackerMessage.Track -> {
                        uploadEventToServer(message.eventName, message.params)
                    }
                }
            }
        }
    }

    /**
     * 发送事件
     */
    suspend fun trackEvent(eventName: String, params: Map<String, Any> = emptyMap()) {
        // Unlimited capacity means send never suspends for lack of space.
        channel.send(TrackerMessage.Track(eventName, params))
    }

    /**
     * 非协程版本
     */
    fun trackEventAsync(eventName: String, params: Map<String, Any> = emptyMap()) {
        // On an unlimited channel trySend succeeds unless the channel is closed; its result is
        // ignored.
        channel.trySend(TrackerMessage.Track(eventName, params))
    }

    // 暂未实现上报，事件被直接丢弃
    private suspend fun uploadEventToServer(eventName: String, params: Map<String, Any>) {
    }

    // 密封类标记消息类型
    private sealed class TrackerMessage {
        data class Track(val eventName: String, val params: Map<String, Any>) : TrackerMessage()
    }
}
