package com.common.core.im.provider

/** IM 被踢下线等宿主侧处理。 */
fun interface IImHostSessionHandler {
    /**
     * This is the only abstract method, so a lambda also handles kicks from other devices by
     * default.
     */
    fun onForcedOffline(message: String)

    /** 被其他设备踢下线；默认与 [onForcedOffline] 相同。 */
    fun onKickedByOtherDevice(message: String) {
        onForcedOffline(message)
    }

    /** 宿主当前用户信息；默认返回 null。 */
    fun currentSelfProfile(): ImHostSelfProfile? = null
}
