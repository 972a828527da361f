/*
 * Holds one replaceable predicate. canAttemptSilentRelogin evaluates it on each call and returns
 * false when none is bound or after clear.
 */
package com.common.core.session

/**
 * 静默恢复门闸：宿主在进程内绑定「当前是否具备静默恢复条件」的判定逻辑；未绑定时视为不可恢复。
 */
object PlatformSilentReloginGate {

    @Volatile
    private var canAttempt: (() -> Boolean)? = null

    @JvmStatic
    fun bind(predicate: () -> Boolean) {
        canAttempt = predicate
    }

    @JvmStatic
    fun canAttemptSilentRelogin(): Boolean = canAttempt?.invoke() == true

    @JvmStatic
    fun clear() {
        canAttempt = null
    }
}
