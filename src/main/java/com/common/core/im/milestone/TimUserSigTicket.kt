package com.common.core.im.milestone

/** TIM 登录票据（SDKAppID + UserSig）。 */
internal data class TimUserSigTicket(
    val sdkAppId: Int,
    val userId: String,
    val userSig: String,
)
