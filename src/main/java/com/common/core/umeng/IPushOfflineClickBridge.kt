package com.common.core.umeng

import android.content.Context
import android.content.Intent

/**
 * 离线推送点击桥：把离线入口页收到的 [Intent] 交给实现侧解析。
 */
interface IPushOfflineClickBridge {
    /**
     * 离线入口页创建时调用，解析结果通过 [handler] 回调。
     */
    fun onCreate(context: Context, intent: Intent?, handler: IPushOfflineActivityHandler)

    /**
     * 离线入口页收到新的 [Intent] 时调用。
     */
    fun onNewIntent(intent: Intent?)
}
