package com.common.core.umeng

import android.content.Context

/**
 * 友盟统计接口。
 */
interface IUmengAnalytics {

    /**
     * 友盟 SDK 预初始化。
     *
     * @param context 建议传入 Application Context
     * @param appKey 友盟 App Key
     * @param channel 友盟渠道号
     */
    fun preInit(context: Context, appKey: String, channel: String?)

    /**
     * 初始化友盟 SDK。
     *
     * @param context 建议传入 Application Context
     * @param appKey 友盟 App Key
     * @param channel 友盟渠道号
     * @param messageSecret 推送 Message Secret
     */
    fun initSdk(context: Context, appKey: String, channel: String, messageSecret: String?)

    /**
     * 设置日志打印状态。
     */
    fun setLogEnabled(enabled: Boolean)

    /**
     * 将页面采集设为自动模式。
     */
    fun setPageCollectionModeAuto()

    /**
     * 页面起始埋点，与 [onPageEnd] 成对调用。
     */
    fun onPageStart(pageName: String)

    /**
     * 页面结束埋点。详见 [onPageStart]。
     */
    fun onPageEnd(pageName: String)

    /**
     * 页面暂停时统计。
     */
    fun onPause(context: Context)

    /**
     * 页面恢复时统计。详见 [onPause]。
     */
    fun onResume(context: Context)

    /**
     * 自定义事件。
     *
     * @param context 当前宿主的 Context
     * @param eventId 事件 ID
     */
    fun onEvent(context: Context, eventId: String)

    /**
     * 自定义事件。
     *
     * @param context 当前宿主的 Context
     * @param eventId 事件 ID
     * @param params 事件携带的参数，值仅支持字符串类型
     */
    fun onEvent(context: Context, eventId: String, params: Map<String, String>)

    /**
     * 自定义事件。
     *
     * @param context 当前宿主的 Context
     * @param eventId 事件 ID
     * @param params 事件携带的参数，值可为任意类型
     */
    fun onEventObject(context: Context, eventId: String, params: Map<String, Any>)
}
