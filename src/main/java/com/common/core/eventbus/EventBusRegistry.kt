/*
 * Forwards every publish, subscribe, sticky and unregister call to MyBus. Along the way it turns
 * its own ThreadMode enum into MyBus's, and for Java callers turns Class and Consumer into the
 * KClass and Kotlin lambda MyBus takes. The only state kept here is the installed flag, which
 * install sets and isInstalled reads. No other method reads the flag, so calls reach MyBus whether
 * or not install has run. The inline reified register resolves the event type at the call site and
 * funnels into the KClass overload.
 */
package com.common.core.eventbus

import android.app.Application
import com.common.core.L
import com.common.core.bus.MyBus
import java.util.function.Consumer
import kotlin.reflect.KClass

/**
 * 应用级事件总线注册表（内置实现）。
 *
 * 通过 [install] 完成初始化，之后任意模块可使用静态方法发布/订阅事件。
 */
object EventBusRegistry {

    private const val TAG = "EventBusRegistry"

    /**
     * Volatile so a flag set on one thread is seen by isInstalled on other threads.
     */
    @Volatile
    private var installed: Boolean = false

    /**
     * 安装事件总线；重复调用只记录日志。
     */
    @JvmStatic
    fun install(application: Application) {
        // A second call only logs and leaves the flag true.
        if (installed) {
            L.i(TAG, "install overwrite")
        } else {
            installed = true
            L.i(TAG, "install: built-in MyBus ready")
        }
    }

    @JvmStatic
    fun isInstalled(): Boolean = installed

    /** 监听事件。Kotlin：`EventBusRegistry.register<MyEvent>(this) { ... }`；Java：`EventBusRegistry.register(this, MyEvent.class, null, ThreadMode.POSTING, event -> ...)` */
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

    /**
     * Java entry point: it has no defaults, so token and threadMode must be passed, and the
     * Consumer is wrapped in a lambda before it reaches MyBus.
     */
    @JvmStatic
    fun <T : Any> register(
        receiver: Any,
        eventClass: Class<T>,
        token: String?,
        threadMode: ThreadMode,
        action: Consumer<T>
    ) {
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
         * This when is exhaustive, so a new constant won't compile until it is mapped to a MyBus
         * mode.
         */
        internal fun toMyBus(): MyBus.ThreadMode = when (this) {
            POSTING -> MyBus.ThreadMode.POSTING
            MAIN -> MyBus.ThreadMode.MAIN
            BACKGROUND -> MyBus.ThreadMode.BACKGROUND
        }
    }
}
