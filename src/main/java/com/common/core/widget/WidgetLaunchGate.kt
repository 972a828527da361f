/*
 * Stores one volatile predicate, bound at runtime, that decides whether a widget click may open
 * the main tab inside a running UI process. Clearing it makes the answer false.
 */
package com.common.core.widget

/**
 * 桌面小组件是否允许在**已有 UI 进程**内直接切换到主界面 Tab。
 */
object WidgetLaunchGate {

    @Volatile
    private var canOpenMainTabDirectly: (() -> Boolean)? = null

    /**
     * 绑定是否允许直接置前到主 Tab 的判定。
     */
    @JvmStatic
    fun bind(predicate: () -> Boolean) {
        canOpenMainTabDirectly = predicate
    }

    /** 未绑定时为 false */
    @JvmStatic
    fun canOpenMainTabDirectly(): Boolean = canOpenMainTabDirectly?.invoke() == true

    /** 清空判定 */
    @JvmStatic
    fun clear() {
        canOpenMainTabDirectly = null
    }
}
