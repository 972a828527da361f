package com.common.core.im.model

/**
 * 添加 IM 好友的回调结果。
 *
 * @param success 是否成功
 * @param legacyCode 旧版业务码
 * @param message 可读说明
 */
data class ImAddFriendResult(
    val success: Boolean,
    val legacyCode: Int,
    val message: String? = null,
)
