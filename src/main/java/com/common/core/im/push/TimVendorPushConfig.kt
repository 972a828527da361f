/*
 * Holds the constants used for vendor offline push: category and importance strings, a params
 * JSON, channel ids and per-vendor business ids. LocalChannelSpec entries describe the local
 * channels that TimVendorPushChannels creates, with importance 3 or 4.
 * pushBusinessIdForUmengTokenType trims and lowercases a token type and maps each known alias to
 * one business id. Any other value returns null, including blank or null input.
 */
package com.common.core.im.push

/**
 * 腾讯 TIM 厂商离线推送常量。
 */
object TimVendorPushConfig {

    const val OPPO_CATEGORY_IM = "IM"

    const val HUAWEI_CATEGORY_IM = "IM"

    const val VIVO_CATEGORY_IM = "IM"

    const val HONOR_IMPORTANCE_NORMAL = "NORMAL"

    /**
     * Raw string literal, so the inner JSON quotes need no escaping.
     */
    const val VENDOR_PARAMS_JSON = """{"fcmPriority":"high","vivoNotifyType":4}"""

    /**
     * Also the id of the first LOCAL_CHANNEL_SPECS entry, so changing it also changes the created
     * channel's id.
     */
    const val OPPO_CHANNEL_ID = "tuikit"

    const val OPPO_NOTIFY_LEVEL_DEFAULT = 2

    /** 私有铃声文件名（无扩展名） */
    const val PRIVATE_RING_NAME = "private_ring"

    /** 小米 TIM 离线推送通道 id */
    const val XIAOMI_CHANNEL_ID = "141481"

    const val FCM_PUSH_CHANNEL_ID = "fcm_push_channel"

    /**
     * Reached from pushBusinessIdForUmengTokenType; for example " HW_Token " becomes hw_token and
     * returns this id.
     */
    const val HUAWEI_PUSH_BUSINESS_ID: Long = 47702L

    const val OPPO_PUSH_BUSINESS_ID: Long = 47704L

    const val VIVO_PUSH_BUSINESS_ID: Long = 47703L

    const val HONOR_PUSH_BUSINESS_ID: Long = 47880L

    const val XIAOMI_PUSH_BUSINESS_ID: Long = 47706L

    /** 本地通知通道定义；xiaomiOnly 的通道仅在小米系机型上创建。 */
    data class LocalChannelSpec(
        val id: String,
        val displayName: String,
        val importance: Int,
        val xiaomiOnly: Boolean = false,
    )

    // importance：3 = 默认，4 = 高
    val LOCAL_CHANNEL_SPECS: List<LocalChannelSpec> = listOf(
        LocalChannelSpec(OPPO_CHANNEL_ID, "聊天消息", 3),
        LocalChannelSpec(XIAOMI_CHANNEL_ID, "即时消息", 4, xiaomiOnly = true),
    )

    /** token_type（忽略首尾空白与大小写）→ 厂商推送 businessId；未知或为空返回 null。 */
    @JvmStatic
    fun pushBusinessIdForUmengTokenType(type: String?): Long? = when (type?.trim()?.lowercase().orEmpty()) {
        "heytap", "oppo", "oppo_token" -> OPPO_PUSH_BUSINESS_ID
        "huawei", "hw", "hw_token" -> HUAWEI_PUSH_BUSINESS_ID
        "honor", "honor_token" -> HONOR_PUSH_BUSINESS_ID
        "xiaomi", "mi", "mi_token" -> XIAOMI_PUSH_BUSINESS_ID
        "vivo", "vivo_token" -> VIVO_PUSH_BUSINESS_ID
        else -> null
    }
}
