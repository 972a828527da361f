package com.common.core.im.listener

/** 登录态变化监听。 */
fun interface ImLoginStateListener {
    fun onLoginStateChanged(event: ImLoginStateEvent)
}
