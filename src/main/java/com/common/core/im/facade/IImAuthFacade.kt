/*
 * Declares the IM authentication contract: login and logout, login-state reads and listeners,
 * ensuring a login, session-loss cleanup, and self-profile sync. Callbacks default to null, so
 * callers can skip them.
 */
package com.common.core.im.facade

import com.common.core.im.listener.ImLoginCallback
import com.common.core.im.listener.ImLoginStateListener

/** 认证域：登录 / 登出 / 登录态查询与监听 / 主动拉活 / 本端资料同步 / 强制登出清理。 */
interface IImAuthFacade {
    /** 登录TIM。 */
    fun login(
        userId: String,
        userSig: String,
        sdkAppId: Int? = null,
        callback: ImLoginCallback? = null,
    )

    /** 登出TIM。 */
    fun logout(callback: ImLoginCallback? = null)

    val isLoggedIn: Boolean

    val loggedInUserId: String?

    /** 订阅登录状态变化。 */
    fun addLoginStateListener(listener: ImLoginStateListener)

    /**
     * Counterpart of addLoginStateListener; pass the same listener instance to stop updates.
     */
    fun removeLoginStateListener(listener: ImLoginStateListener)

    /**
     * 确保已登录，结果经 [callback] 回调。
     */
    fun ensureLoggedIn(callback: ImLoginCallback? = null)

    /**
     * 会话失效时结束当前通话。
     */
    fun endActiveCallForSessionLoss()

    /**
     * 会话失效时关闭覆盖页。
     */
    fun dismissOverlayPagesForSessionLoss()

    /**
     * 同步本端资料（[nickName]/[faceUrl]）。
     */
    fun syncSelfProfile(nickName: String?, faceUrl: String?)
}
