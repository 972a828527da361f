package com.common.core.umeng

/**
 * 推送 Token 注册成功回调。
 */
interface IPushTokenListener {
    /**
     * 推送 Token 注册成功。
     *
     * @param token 推送 Token
     */
    fun onTokenRegistered(token: String)
}
