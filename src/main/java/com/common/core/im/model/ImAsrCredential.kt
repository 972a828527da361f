package com.common.core.im.model

/**
 * 临时 STS 凭证。
 */
data class ImAsrCredential(
    val tmpSecretId: String,
    val tmpSecretKey: String,
    val sessionToken: String,
    val expiredTimeEpoch: Long
)
