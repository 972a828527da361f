/*
 * Holds one volatile, process-wide flag for being kicked offline by another device.
 * markKickedByOtherDevice sets it and clear resets it. Both query methods return the flag, so
 * silent TIM re-login stays blocked from the mark until clear runs.
 */
package com.common.core.im.session

import com.common.core.L
import com.common.core.application.LifeActCallBack

/**
 * 「被其他设备踢下线」的 App 级门闩：
 * 标记后 [blocksSilentTimRelogin] 返回 true，用于阻断静默 TIM 登录/复登。
 */
object ImKickedOfflineGate {

    @Volatile
    private var kickedByOtherDevice = false

    @JvmStatic
    fun markKickedByOtherDevice() {
        // Repeat marks return early, so only the false-to-true change is logged.
        if (kickedByOtherDevice) return
        kickedByOtherDevice = true
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement ImKickedOfflineGate mark kickedByOtherDevice")
    }

    @JvmStatic
    fun clear() {
        if (!kickedByOtherDevice) return
        kickedByOtherDevice = false
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement ImKickedOfflineGate clear")
    }

    @JvmStatic
    fun isKickedByOtherDevice(): Boolean = kickedByOtherDevice

    /**
     * 返回 true 表示应阻断静默 TIM 登录/复登。
     */
    @JvmStatic
    fun blocksSilentTimRelogin(): Boolean = kickedByOtherDevice
}
