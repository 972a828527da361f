/*
 * Holds two callbacks bound at runtime: one reports whether this process is still on its
 * cold-start chain, and the other brings the existing activity to the front. Both fields are
 * volatile and start as null. While they are unbound, the query returns false and bringToFront
 * does nothing. clear resets both.
 */
package com.common.core.widget

import android.content.Context

/**
 * 冷启动链路未完成前的门禁。
 *
 * 与 [WidgetLaunchGate] 职责分离：
 * - [WidgetLaunchGate]：已有 UI 进程内能否暖启动置前
 * - [WidgetColdStartGate]：本进程是否正在冷启动，以及如何将其置前
 */
object WidgetColdStartGate {

    @Volatile
    private var isOnColdStartChain: (() -> Boolean)? = null

    @Volatile
    private var bringToFront: ((Context) -> Unit)? = null

    @JvmStatic
    fun bind(predicate: () -> Boolean) {
        isOnColdStartChain = predicate
    }

    @JvmStatic
    fun bindBringToFront(action: (Context) -> Unit) {
        bringToFront = action
    }

    @JvmStatic
    fun isOnColdStartChain(): Boolean = isOnColdStartChain?.invoke() == true

    /** 冷启动链未完成时，将已有 Activity 继续置前 */
    @JvmStatic
    fun bringToFront(context: Context) {
        bringToFront?.invoke(context)
    }

    @JvmStatic
    fun clear() {
        isOnColdStartChain = null
        bringToFront = null
    }
}
