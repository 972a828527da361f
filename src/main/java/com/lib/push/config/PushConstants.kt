/*
 * Holds the Umeng app key, message secret and channel, plus the Xiaomi and OPPO vendor credentials
 * that PushConfigFactory copies into PushConfig.
 */
package com.lib.push.config

/**
 * 推送相关配置常量。
 */
object PushConstants {
    // UMeng 配置
    const val APP_KEY = "YOUR_UMENG_APP_KEY"
    const val MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
    const val CHANNEL = "Umeng"
    
    // 厂商推送配置
    const val MI_ID = "YOUR_MI_APP_ID"
    const val MI_KEY = "YOUR_MI_APP_KEY"
    const val OPPO_KEY = "YOUR_OPPO_APP_KEY"
    const val OPPO_SECRET = "YOUR_OPPO_APP_SECRET"
}
