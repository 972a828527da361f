/*
 * Holds at most one implementation of T in a volatile field, so other threads see the latest
 * install. install replaces any earlier value and passes the class name to L.i, with a separate
 * message when it overwrites. getOrNull and isInstalled read that same field.
 */
package com.common.core.registry

import com.common.core.L

/**
 * 单例实现槽位：统一 install / get / install 日志与可空读取方式。
 */
class SpiSlot<T : Any>(private val tag: String) {
    @Volatile
    private var impl: T? = null

    fun install(implementation: T) {
        if (impl != null) {
            L.i(tag, "install overwrite: ${implementation::class.java.name}")
        } else {
            L.i(tag, "install: ${implementation::class.java.name}")
        }
        impl = implementation
    }

    fun getOrNull(): T? = impl

    val isInstalled: Boolean get() = impl != null
}
