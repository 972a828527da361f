package com.common.core.session

/**
 * 平台会话事件tag常量，和`PlatformSessionHub.notify*`方法关联。
 */
object PlatformSessionTags {
    /** 登录成功。 */
    const val COMMITTED = "committed"
    /** 冷启动；进行中的请求会合并后续调用。 */
    const val COLD_START = "cold_start"
    /** IM userSig 过期。 */
    const val IM_USER_SIG_EXPIRED = "im_user_sig_expired"
    /** 平台 token 失效。 */
    const val PLATFORM_TOKEN_EXPIRED = "platform_token_expired"
    /** 应用从后台切回到前台。 */
    const val APP_FOREGROUND = "app_foreground"
    /** 应用切到后台。 */
    const val APP_BACKGROUND = "app_background"
    /** 平台会话已清除。 */
    const val CLEARED = "cleared"
}
