/*
 * Reads and writes the IM server's receive-mute setting for a group or a one-to-one chat, and
 * quits IM groups, all through the facade from ImRegistry. Each call first checks that the facade
 * is logged in; the Boolean passed to the facade picks group (true) or one-to-one (false), and
 * numeric ids are sent as decimal strings.
 */
package com.veltefen.xuser.network.http

import com.common.core.im.ImRegistry

/**
 * TIM 服务端接收选项。
 * 群：groupId 字符串；单聊：userId 字符串。
 */
object TimReceiveOptHelper {

    interface MutedCallback {
        fun onResult(muted: Boolean)
    }

    @JvmStatic
    fun loadGroupMutedFromTim(groupId: Int, callback: MutedCallback) {
        val facade = ImRegistry.facade()
        if (!facade.isLoggedIn) {
            // When not logged in, the result is reported as unmuted so the caller still gets an
            // answer.
            callback.onResult(false)
            return
        }
        facade.queryReceiveMuted(true, groupId.toString(), { muted -> callback.onResult(muted) })
    }

    @JvmStatic
    fun loadC2CMutedFromTim(userId: Int, callback: MutedCallback) {
        val facade = ImRegistry.facade()
        if (!facade.isLoggedIn) {
            callback.onResult(false)
            return
        }
        facade.queryReceiveMuted(false, userId.toString(), { muted -> callback.onResult(muted) })
    }

    @JvmStatic
    fun syncGroupMutedToTim(groupId: Int, muted: Boolean) {
        val facade = ImRegistry.facade()
        if (!facade.isLoggedIn) {
            return
        }
        // The null callback means the outcome of the change is not observed.
        facade.setReceiveMuted(true, groupId.toString(), muted, null)
    }

    @JvmStatic
    fun syncC2CMutedToTim(userId: Int, muted: Boolean) {
        val facade = ImRegistry.facade()
        if (!facade.isLoggedIn) {
            return
        }
        facade.setReceiveMuted(false, userId.toString(), muted, null)
    }

    /**
     * 主动 TIM 退群（需已登录且 groupId 大于 0）。
     */
    @JvmStatic
    fun quitTimGroup(groupId: Int) {
        val facade = ImRegistry.facade()
        if (!facade.isLoggedIn || groupId <= 0) {
            return
        }
        facade.quitTimGroup(groupId.toString(), null)
    }
}
