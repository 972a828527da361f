package com.lib.im

/**
 * IM 模块的集中配置中心。
 * 存放 SDK 应用 ID 等常量。
 */
object ImConfig {

    /** 正式环境 SDK AppID */
    private const val SDK_APP_ID_PROD = 0

    /** 测试环境 SDK AppID */
    private const val SDK_APP_ID_TEST = 0

    /**
     * 运行时可切换的 SDK AppID。
     * null 表示使用默认值。
     */
    @Volatile
    private var runtimeSdkAppId: Int? = null

    /**
     * 当前生效的 SDK AppID。
     * 优先使用运行时值，否则回退到编译期常量。
     */
    @JvmStatic
    val SDK_APP_ID: Int
        get() = runtimeSdkAppId ?: SDK_APP_ID_PROD

    /** UserSig 有效期（秒）。 */
    const val USER_SIG_EXPIRE_SECONDS = 604800

    /**
     * 激活运行时 IM SDK AppID。
     * <=0 时忽略。
     */
    @JvmStatic
    fun activateSdkAppId(appId: Int) {
        // Non-positive IDs are ignored. Once set, the runtime ID cannot be cleared back to the
        // default.
        if (appId > 0) {
            runtimeSdkAppId = appId
        }
    }
}
