package com.common.core.umeng

import android.content.Context
import android.content.Intent

/**
 * 推送服务统一接口，业务模块仅持有 [IUmengPush] 引用，不直接依赖第三方推送 SDK 的具体类型。
 */
interface IUmengPush {
    /**
     * 构造推送配置 [PushConfig]，由实现方填充。
     */
    fun createConfig(context: Context): PushConfig

    /**
     * 当前是否为主进程。
     */
    fun isMainProcess(context: Context): Boolean

    /**
     * 初始化推送并注册。
     */
    fun initAndRegister(context: Context, config: PushConfig)

    /**
     * 执行推送链路初始化。
     */
    fun setup(context: Context, config: PushConfig)

    /**
     * 离线推送点击桥。
     */
    fun offlineClickBridge(): IPushOfflineClickBridge

    /**
     * 从厂商通道拉起的 [Intent] 中解析 [PushLaunchParams]。
     */
    fun parseVendorLaunchParams(intent: Intent, osName: String): PushLaunchParams?

    /**
     * 获取推送注册 ID。
     */
    fun getRegistrationId(context: Context): String

    /**
     * 检查并补装推送回调处理器。
     */
    fun ensureHandlersInstalled(context: Context)

    /**
     * 注册或更新别名。
     */
    fun setAlias(alias: String, type: String)

    /**
     * 上报厂商推送 token。
     *
     * @param token 厂商推送 token
     * @param umengTokenType 友盟侧的 token 类型
     */
    fun reportVendorPushToken(token: String, umengTokenType: String)
}
