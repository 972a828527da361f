package com.common.core.umeng

/**
 * 推送初始化配置。
 *
 * @property appKey 友盟 App Key
 * @property messageSecret 推送 Message Secret
 * @property channel 友盟渠道号
 * @property miId 小米 App ID
 * @property miKey 小米 App Key
 * @property oppoKey OPPO App Key
 * @property oppoSecret OPPO App Secret
 * @property smallIconResId 通知小图标
 * @property largeIconResId 通知大图标；未配置时默认与 [smallIconResId] 相同
 */
data class PushConfig(
    val appKey: String,
    val messageSecret: String,
    val channel: String,
    val miId: String,
    val miKey: String,
    val oppoKey: String,
    val oppoSecret: String,
    val smallIconResId: Int,
    val largeIconResId: Int = smallIconResId,
)
