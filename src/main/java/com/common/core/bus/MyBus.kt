/*
 * Delivers events in-process to listeners keyed by the event's class name plus an optional token.
 * Registering adds a listener to the list for its key and records that key under its receiver, so
 * unregister can drop all of a receiver's listeners at once. Sending looks up the list for the
 * exact key and lets each listener dispatch on the thread its mode chose. sendSticky also keeps
 * the latest event per key, which each later registration for that key receives at once until
 * clearSticky removes it.
 */
package com.common.core.bus

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.KClass

/**
 * 进程内事件总线。
 *
 * 使用示例：
 * // 主线程订阅
 * MyBus.register<TestEvent>(this, threadMode = MyBus.ThreadMode.MAIN) {
 *     tv_log.text = "收到 = ${it.data}"
 * }
 *
 * // 发 sticky（新订阅会立即收到）
 * MyBus.sendSticky(TestEvent("hello"))
 *
 * // 带 token 的分组
 * MyBus.register<TestEvent>(this, token = "token_a") { ... }
 * MyBus.send(TestEvent("x"))              // 默认组，不会派给 token_a
 * MyBus.send(TestEvent("x"), token = "token_a")
 *
 * // 销毁时需手动 unregister，总线不做生命周期管理
 * override fun onDestroy() {
 *     MyBus.unregister(this)
 * }
 */
object MyBus {

    /** 分发线程模式。 */
    enum class ThreadMode {
        /** 发送事件所在的线程（默认）。 */
        POSTING,

        /** 主线程；如果当前已是主线程则直接派发。 */
        MAIN,

        /** 后台线程池；适合 I/O / 重计算。 */
        BACKGROUND
    }

    /**
     * Type-erased view of a listener, so listeners for different event types can share the same
     * map of lists.
     */
    private interface AnyEventListener {
        val id: Long
        val receiver: Any
        val eventKey: String
        val token: String?
        val threadMode: ThreadMode
        fun dispatch(event: Any)
    }

    private class EventListener<T : Any>(
        override val id: Long,
        override val receiver: Any,
        private val action: (T) -> Unit,
        override val eventKey: String,
        override val token: String?,
        override val threadMode: ThreadMode,
    ) : AnyEventListener {
        @Suppress("UNCHECKED_CAST")
        override fun dispatch(event: Any) {
            if (event == null) return
            when (threadMode) {
                ThreadMode.POSTING -> action(event as T)
                ThreadMode.MAIN -> {
                    // MAIN runs the action inline when the sender is already on the main looper,
                    // keeping it in step with the sender; from any other thread it is posted and
                    // runs later.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        action(event as T)
                    } else {
                        mainHandler.post { action(event as T) }
                    }
                }
                // BACKGROUND gives no ordering between listeners or between events, since the pool
                // may run the tasks on several threads at once.
                ThreadMode.BACKGROUND -> bgExecutor.execute { action(event as T) }
            }
        }
    }

    // ====== 内部状态 ======

    /** key -> 事件监听者列表 */
    private val eventListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<AnyEventListener>>()

    /** receiver -> 该 receiver 监听过的 key 集合，用于 O(k) 退注册 */
    private val receiverIndex = ConcurrentHashMap<Any, MutableSet<String>>()

    /** key -> sticky 事件（最新值） */
    private val stickyEvents = ConcurrentHashMap<String, Any>()

    /**
     * Bound to the main looper once, when MyBus is first initialized, and shared by every MAIN
     * listener.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val idGen = AtomicLong(0)

    /** 延迟初始化的 IO 线程池，队列容量 100，核心线程数 2，最多可扩 cpu 核心数 */
    private val bgExecutor: ThreadPoolExecutor by lazy {
        val core = 2
        // Example: on a 1-core device max is raised to 2, equal to core; on an 8-core device the
        // pool can grow to 8 threads.
        val max = Runtime.getRuntime().availableProcessors().coerceAtLeast(core)
        // When the 100-slot queue is full and all max threads are busy, CallerRunsPolicy runs the
        // action on the sending thread rather than dropping it.
        ThreadPoolExecutor(
            core,
            max,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(100),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.CallerRunsPolicy()
        )
    }

    // ====== 注册 ======

    inline fun <reified T : Any> register(
        receiver: Any,
        token: String? = null,
        threadMode: ThreadMode = ThreadMode.POSTING,
        noinline action: (T) -> Unit,
    ) {
        // T is reified here, so the listener is keyed by the declared type argument; send keys by
        // the event's runtime class, so a listener for a supertype does not receive subclass
        // events.
        registerInternal(receiver, T::class, token, threadMode, action)
    }

    @PublishedApi
    internal fun <T : Any> registerInternal(
        receiver: Any,
        clazz: KClass<T>,
        token: String?,
        threadMode: ThreadMode,
        action: (T) -> Unit,
    ) {
        val key = buildKey(clazz, token)
        val listener = EventListener<T>(
            id = idGen.incrementAndGet(),
            receiver = receiver,
            action = action,
            eventKey = key,
            token = token,
            threadMode = threadMode
        )
        // The lists are copy-on-write, so send can iterate one while others register or
        // unregister; a receiver that registers twice for the same key gets two listeners, and
        // both fire.
        eventListeners.computeIfAbsent(key) { CopyOnWriteArrayList() }.add(listener)
        // The index lets unregister visit only the keys this receiver used instead of scanning
        // every list.
        receiverIndex.computeIfAbsent(receiver) { Collections.newSetFromMap(ConcurrentHashMap()) }.add(key)

        // sticky 消息：注册时若当前 key 已有 sticky，立刻派发
        stickyEvents[key]?.let { listener.dispatch(it) }
    }

    // ====== 发送 ======

    fun send(event: Any, token: String? = null) {
        val key = buildKey(event::class, token)
        // With no list for the key the event is dropped; sendSticky has already stored it by this
        // point.
        val list = eventListeners[key] ?: return
        for (listener in list) {
            listener.dispatch(event)
        }
    }

    fun sendSticky(event: Any, token: String? = null) {
        val key = buildKey(event::class, token)
        // Only the newest event per key is kept; it replaces any earlier sticky event for that
        // key.
        stickyEvents[key] = event
        send(event, token)
    }

    // ====== 退注册 ======

    /**
     * 移除该 receiver 在所有事件/token 下的监听。
     * 一般在 Activity.onDestroy / Fragment.onDestroyView 调用。
     */
    fun unregister(receiver: Any) {
        // Removing the index entry first makes isRegistered false right away; emptied lists stay
        // in eventListeners.
        val keys = receiverIndex.remove(receiver) ?: return
        for (key in keys) {
            val list = eventListeners[key] ?: continue
            // Receivers are matched with equals, the same test the index map uses for its keys.
            list.removeIf { it.receiver == receiver }
        }
    }

    // ====== 状态查询 ======

    /**
     * 查询 [receiver] 是否仍有监听。
     */
    fun isRegistered(receiver: Any): Boolean {
        return receiverIndex.containsKey(receiver)
    }

    /** 移除指定 clazz + token 的 sticky */
    fun clearSticky(clazz: KClass<*>, token: String? = null) {
        val key = buildKey(clazz, token)
        // Only future registrations are affected; events already delivered stay delivered.
        stickyEvents.remove(key)
    }

    // ====== 内部 ======

    /** 把 clazz + token 编成 key */
    private fun buildKey(clazz: KClass<*>, token: String?): String {
        // Example: class com.a.TestEvent with token "token_a" gives "com.a.TestEvent#token_a"; a
        // null or empty token gives the bare name, so both land in the default group. Anonymous
        // classes have no qualified or simple name and fall back to the hash code.
        val name = clazz.qualifiedName ?: clazz.simpleName ?: clazz.hashCode().toString()
        return if (token.isNullOrEmpty()) name else "$name#$token"
    }
}
