/*
 * A one-way volatile flag: it starts false, and markDone only ever sets it true.
 */
package com.common.core.session

/**
 * 全局门闩：协议同意前置流程已走完。
 */
object AgreementReadyState {

    @Volatile
    private var done: Boolean = false

    @JvmStatic
    fun isDone(): Boolean = done

    @JvmStatic
    fun markDone() {
        done = true
    }
}
