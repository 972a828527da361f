/*
 * Broadcasts session events on the request channel and routes results back to the caller that
 * asked for one. dispatch gives an event a fresh requestId and stores its listener under that id
 * only when a listener is given. Subscribers answer through publishResult, and the result-channel
 * handler registered in init removes that listener and calls it on the main thread. Cold-start
 * calls made while one is in flight are merged into it. The cleared flag tracks whether the last
 * clear-or-commit event sent was a clear.
 */
package com.common.core.session

import com.common.core.L
import com.common.core.eventbus.EventBusRegistry
import com.common.core.init.InitStepResult
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * 平台会话事件的统一广播入口。
 *
 * 事件经 [com.common.core.eventbus.EventBusRegistry] 通道 [TOKEN_REQUEST] 发出；
 * 订阅方通过 [publishResult] 回写结果，再回调给发起方的 listener。
 */
object PlatformSessionHub {

    /** Bus 请求 token：会话事件入站。 */
    const val TOKEN_REQUEST: String = "platform.session"

    /** Bus 响应 token：处理结果出站。 */
    const val TOKEN_RESULT: String = "platform.session.result"

    private const val TAG = "PlatformSessionHub"

    /** 冷启动请求进行中时，后续调用合并到同一请求。 */
    @Volatile
    private var coldStartRunning: Boolean = false

    /**
     * Incremented before use, so real ids start at 1 and 0 marks an event sent without a listener.
     */
    private val requestIdGen = AtomicLong(0L)

    /** requestId -> 等待该结果的 listener */
    private val pendingListeners = ConcurrentHashMap<Long, PlatformSessionListener>()

    /** 结果通道注册用的接收者标记 */
    private val resultBusReceiver = Any()

    /**
     * Listeners of cold-start calls merged into the in-flight request. Emptied when its result
     * arrives.
     */
    private val coldStartWaiters = CopyOnWriteArrayList<PlatformSessionListener>()
    /**
     * Guards coldStartRunning together with coldStartWaiters, so no waiter can be added after the
     * list is copied and then lost.
     */
    private val coldStartLock = Any()

    /**
     * True from a clear until the next commit, set as each is sent. Subscribers run events on
     * several threads, so a chat sign-in still in flight at a clear may end after its sign-out;
     * it checks this and doesn't sign in then.
     */
    @Volatile
    var cleared: Boolean = false
        /**
         * Only dispatch writes it.
         */
        private set

    init {
        // Routing uses requestId alone; the result's tag is not checked. A second result for the
        // same id finds no listener and is ignored.
        EventBusRegistry.register(
            resultBusReceiver,
            PlatformSessionResult::class,
            TOKEN_RESULT,
            EventBusRegistry.ThreadMode.MAIN
        ) { result ->
            val listener = pendingListeners.remove(result.requestId)
            listener?.onResult(result.result)
        }
    }

    /**
     * 通知"登录成功"：无业务回调。
     */
    @JvmStatic
    fun notifyCommitted(payloadJson: String) = dispatch(PlatformSessionTags.COMMITTED, payloadJson, null)

    /**
     * 通知"登录成功"：业务回调形式。
     */
    @JvmStatic
    fun notifyCommitted(payloadJson: String, listener: PlatformSessionListener) =
        dispatch(PlatformSessionTags.COMMITTED, payloadJson, listener)

    /**
     * Every notifyCleared overload ends in dispatch, which sets cleared to true before the event
     * is sent.
     */
    @JvmStatic
    fun notifyCleared() = notifyCleared(null, null)

    @JvmStatic
    fun notifyCleared(payloadJson: String?) = notifyCleared(payloadJson, null)

    @JvmStatic
    fun notifyCleared(payloadJson: String?, listener: PlatformSessionListener?) =
        dispatch(PlatformSessionTags.CLEARED, payloadJson, listener)

    @JvmStatic
    fun notifyColdStart(payloadJson: String) = notifyColdStart(payloadJson, null)

    /** 冷启动：已有请求进行中时合并到该请求，所有 [listener] 共享同一结果。 */
    @JvmStatic
    fun notifyColdStart(payloadJson: String, listener: PlatformSessionListener?) {
        // The check and the set happen together under the lock, so among concurrent calls only one
        // starts a dispatch. The others only queue their listener.
        synchronized(coldStartLock) {
            if (coldStartRunning) {
                L.i(TAG, "notifyColdStart coalesce into in-flight request")
                // A merged call's payload is discarded; only the first call's payload is sent. A
                // merged call with a null listener gets no result.
                if (listener != null) coldStartWaiters.add(listener)
                return
            }
            coldStartRunning = true
        }
        // This lambda is never null, so the cold-start event always gets a requestId. Until some
        // subscriber publishes a result for it, coldStartRunning stays true and later calls keep
        // queueing.
        dispatch(PlatformSessionTags.COLD_START, payloadJson, { result ->
            val waitersToNotify = synchronized(coldStartLock) {
                // The reset and the copy happen under the lock, so a call arriving afterwards
                // starts a new request rather than joining a finished one. Listeners are then
                // invoked outside the lock.
                coldStartRunning = false
                ArrayList(coldStartWaiters).also { coldStartWaiters.clear() }
            }
            // The first caller is notified before the merged waiters, and all get the same result.
            listener?.onResult(result)
            for (w in waitersToNotify) w.onResult(result)
        })
    }

    /** IM 侧 userSig 过期，无业务回调。 */
    @JvmStatic
    fun notifyImUserSigExpired(payloadJson: String) =
        dispatch(PlatformSessionTags.IM_USER_SIG_EXPIRED, payloadJson, null)

    /** IM 侧 userSig 过期：带业务回调。 */
    @JvmStatic
    fun notifyImUserSigExpired(payloadJson: String, listener: PlatformSessionListener) =
        dispatch(PlatformSessionTags.IM_USER_SIG_EXPIRED, payloadJson, listener)

    /** 平台 token 失效，无业务回调。 */
    @JvmStatic
    fun notifyPlatformTokenExpired(payloadJson: String?) =
        dispatch(PlatformSessionTags.PLATFORM_TOKEN_EXPIRED, payloadJson, null)

    /** 平台 token 失效：带业务回调。 */
    @JvmStatic
    fun notifyPlatformTokenExpired(payloadJson: String?, listener: PlatformSessionListener) =
        dispatch(PlatformSessionTags.PLATFORM_TOKEN_EXPIRED, payloadJson, listener)

    /** 应用从后台切回前台：无业务回调。 */
    @JvmStatic
    fun notifyAppForeground() = dispatch(PlatformSessionTags.APP_FOREGROUND, null, null)

    /** 应用切到后台：无业务回调。 */
    @JvmStatic
    fun notifyAppBackground() = dispatch(PlatformSessionTags.APP_BACKGROUND, null, null)

    /**
     * 订阅方处理完后回写结果；[requestId] 不大于 0 时忽略。
     *
     * [tag] 区分事件类型 参考 [PlatformSessionTags]。
     */
    @JvmStatic
    fun publishResult(requestId: Long, tag: String, result: InitStepResult) {
        // This drops results for events sent without a listener, whose requestId is 0.
        if (requestId <= 0L) return
        EventBusRegistry.send(PlatformSessionResult(requestId, tag, result), TOKEN_RESULT)
    }

    // ---------------- internal dispatch ----------------

    private fun dispatch(tag: String, payloadJson: String?, listener: PlatformSessionListener?) {
        // Only clear and commit change the flag. For example, notifyCleared followed by
        // notifyAppForeground leaves it true until notifyCommitted.
        if (tag == PlatformSessionTags.CLEARED || tag == PlatformSessionTags.COMMITTED) {
            cleared = tag == PlatformSessionTags.CLEARED
        }
        // The listener is stored before the event is sent, so even a reply published synchronously
        // during send finds it.
        val requestId =
            if (listener != null) requestIdGen.incrementAndGet()
                .also { pendingListeners[it] = listener } else 0L
        val event = PlatformSessionEvent(tag, payloadJson, requestId)
        EventBusRegistry.send(event, TOKEN_REQUEST)
    }
}
