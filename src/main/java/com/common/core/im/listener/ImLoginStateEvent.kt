package com.common.core.im.listener

/** TIM 登录态事件。 */
enum class ImLoginStateEvent {
    CONNECTING,
    CONNECT_SUCCESS,
    CONNECT_FAILED,
    KICKED_OFFLINE,
    USER_SIG_EXPIRED,
    LOGGED_IN,
    LOGGED_OUT,
}
