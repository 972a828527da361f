package com.common.core.trace

/**
 * 与后端 `app_trace_event` 字典 `value` 一致。
 */
object AppTraceEvent {
    /** 进入 */
    const val ENTER = 1

    /** 离开 */
    const val LEAVE = 2

    /** 点击 */
    const val CLICK = 3

    /** 提交 */
    const val SUBMIT = 4
}
