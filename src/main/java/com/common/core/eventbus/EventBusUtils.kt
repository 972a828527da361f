/*
 * Does the same forwarding to MyBus as EventBusRegistry, but has no installed flag and keeps
 * nothing between calls. Its ThreadMode is a separate enum from EventBusRegistry.ThreadMode, so
 * values can't be swapped between the two. Both map to the same MyBus modes and call the same
 * MyBus methods, so a receiver registered through one can be unregistered or checked through the
 * other.
 */
package com.common.core.eventbus

import com.common.core.bus.MyBus
import java.util.function.Consumer
import kotlin.reflect.KClass

/**
 * 事件总线静态工具类，便于 Java 直接调用。
 */
object EventBusUtils {

    /** 监听事件。Kotlin：`EventBusUtils.register<MyEvent>(this) { ... }`；Java：`EventBusUtils.register(this, MyEvent.class, null, ThreadMode.POSTING, event -> ...)` */
    @JvmStatic
    inline fun <reified T : Any> register(
        receiver: Any,
        token: String? = null,
        threadMode: ThreadMode = ThreadMode.POSTING,
        noinline action: (T) -> Unit
    ) = register(receiver, T::class, token, threadMode, action)

    @JvmStatic
    fun <T : Any> register(
        receiver: Any,
        eventClass: KClass<T>,
        token: String? = null,
        threadMode: ThreadMode = ThreadMode.POSTING,
        action: (T) -> Unit
    ) {
        MyBus.registerInternal(receiver, eventClass, token, threadMode.toMyBus(), action)
    }

    @JvmStatic
    fun <T : Any> register(
        receiver: Any,
        eventClass: Class<T>,
        token: String?,
        threadMode: ThreadMode,
        action: Consumer<T>
    ) {
        // Class becomes KClass via kotlin, and the Consumer is adapted to the (T) -> Unit that
        // MyBus expects.
        MyBus.registerInternal(receiver, eventClass.kotlin, token, threadMode.toMyBus()) { event ->
            action.accept(event)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun send(event: Any, token: String? = null) {
        MyBus.send(event, token)
    }

    @JvmStatic
    @JvmOverloads
    fun sendSticky(event: Any, token: String? = null) {
        MyBus.sendSticky(event, token)
    }

    @JvmStatic
    fun unregister(receiver: Any) {
        MyBus.unregister(receiver)
    }

    @JvmStatic
    fun isRegistered(receiver: Any): Boolean = MyBus.isRegistered(receiver)

    /** 清除指定事件类型的粘性事件。 */
    @JvmStatic
    @JvmOverloads
    fun clearSticky(eventClass: Class<*>, token: String? = null) {
        // Converts to KClass so both clearSticky overloads reach the same MyBus call.
        MyBus.clearSticky(eventClass.kotlin, token)
    }

    @JvmStatic
    @JvmOverloads
    fun clearSticky(eventClass: KClass<*>, token: String? = null) {
        MyBus.clearSticky(eventClass, token)
    }

    enum class ThreadMode {
        POSTING,
        MAIN,
        BACKGROUND;

        /**
         * Each constant maps to the MyBus mode of the same name.
         */
        internal fun toMyBus(): MyBus.ThreadMode = when (this) {
            POSTING -> MyBus.ThreadMode.POSTING
            MAIN -> MyBus.ThreadMode.MAIN
            BACKGROUND -> MyBus.ThreadMode.BACKGROUND
        }
    }
}
