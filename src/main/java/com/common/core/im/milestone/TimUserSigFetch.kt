/*
 * Fetches the TIM login ticket from the server and passes the caller's callback either a ticket or
 * an error message, never both. fetchTimUserSig sends the GET request and parseUserSigTicket
 * checks the success payload. On an error, isRetryableNetworkError decides whether scheduleRetry
 * should call fetchTimUserSig again after a backoff with the next attempt number, so at most three
 * requests are made in total.
 */
package com.common.core.im.milestone

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.common.core.session.LoginSessionTrace

// 向服务器拉取 TIM 登录票据 UserSig（imInit 阶段）
// 瞬时网络失败（Connection reset 等）时按退避延迟重试

private val RETRY_DELAYS_MS = longArrayOf(300, 600)
/**
 * The first call is attempt 0, so this allows attempts 1 and 2 as retries, each using the delay at
 * index attempt - 1.
 */
private const val MAX_RETRY = 2

internal fun fetchTimUserSig(
    userId: String,
    attempt: Int = 0,
    callback: (TimUserSigTicket?, String?) -> Unit
) {
    LoginSessionTrace.note("向服务器拉取 TIM 登录票据 UserSig（userId=$userId，第 ${attempt + 1} 次）")
    val client = NetClient.fromRegistry("CgmAppSet", NetResponseSpec.LEGACY, "ImUserSig")
    // A missing client fails at once without a retry, before anything is logged as a fetch start.
    if (client == null) {
        callback(null, "网络未初始化")
        return
    }
    if (attempt == 0) {
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM UserSig fetch start userId=$userId")
    } else {
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM UserSig fetch retry userId=$userId attempt=$attempt/${MAX_RETRY}")
    }
    // States other than Success and Error fall to the else branch and do not invoke the callback.
    client.get("cgm/tencentIm/getUserSig", "getUserSig", JSONObject::class.java) { state: NetState<JSONObject> ->
        when (state) {
            is NetState.Success -> {
                val ticket = parseUserSigTicket(state.data)
                if (ticket == null) {
                    L.w(
                        LifeActCallBack.IM_LOG_TAG,
                        "imInit phase=agreement TIM UserSig fetch invalid userId=$userId data=${state.data}"
                    )
                    callback(null, "TIM 登录票据为空")
                    return@get
                }
                // A mismatch is only logged, and the ticket is still delivered with the server's
                // userId.
                if (ticket.userId != userId) {
                    L.w(
                        LifeActCallBack.IM_LOG_TAG,
                        "imInit phase=agreement TIM UserSig userId mismatch platform=$userId ticket=${ticket.userId}"
                    )
                }
                callback(ticket, null)
            }
            is NetState.Error -> {
                val message = state.messageOf(NetResponseSpec.LEGACY)
                // Only errors whose message matches a known transient pattern are retried, and
                // only while attempt is below MAX_RETRY; for example, a timeout on attempt 2 goes
                // straight to the callback.
                if (attempt < MAX_RETRY && isRetryableNetworkError(message)) {
                    scheduleRetry(userId, attempt + 1, callback)
                } else {
                    callback(null, message)
                }
            }
            else -> Unit
        }
    }
}

private fun scheduleRetry(
    userId: String,
    nextAttempt: Int,
    callback: (TimUserSigTicket?, String?) -> Unit
) {
    // nextAttempt 1 waits 300 ms and nextAttempt 2 waits 600 ms; the clamp keeps any higher value
    // on the last delay.
    val delay = RETRY_DELAYS_MS[(nextAttempt - 1).coerceAtMost(RETRY_DELAYS_MS.lastIndex)]
    // Sleeping on a separate thread keeps the calling thread free during the backoff.
    Thread {
        try {
            Thread.sleep(delay)
        } catch (e: InterruptedException) {
            // The interrupt flag is restored and the caller still gets a failure, so the callback
            // is not left without an answer.
            Thread.currentThread().interrupt()
            callback(null, "UserSig retry interrupted")
            return@Thread
        }
        fetchTimUserSig(userId, nextAttempt, callback)
    }.start()
}

private fun parseUserSigTicket(obj: JSONObject?): TimUserSigTicket? {
    if (obj == null) return null
    val sdkAppId = obj.getIntValue("appId")
    // getIntValue yields 0 for a missing appId, which this check rejects along with negative
    // values.
    if (sdkAppId <= 0) return null
    // userId may arrive as a string or a number; a blank string or "0" falls through to the
    // numeric read, and a non-positive number rejects the ticket.
    val ticketUserId = obj.getString("userId")
        ?.takeIf { it.isNotBlank() && it != "0" }
        ?: obj.getIntValue("userId").takeIf { it > 0 }?.toString()
        ?: return null
    // The signature is read from userSig and then from userSign; if both are empty or absent, the
    // ticket is rejected.
    val userSig = obj.getString("userSig")?.takeIf { it.isNotEmpty() }
        ?: obj.getString("userSign")?.takeIf { it.isNotEmpty() }
        ?: return null
    return TimUserSigTicket(sdkAppId = sdkAppId, userId = ticketUserId, userSig = userSig)
}

private fun isRetryableNetworkError(message: String): Boolean {
    // English patterns are matched case-insensitively on the lowercased copy, while the Chinese
    // patterns are checked against the original message.
    val lower = message.lowercase()
    return "unexpected end of stream" in lower ||
        "connection reset" in lower ||
        "connection closed" in lower ||
        "failed to connect" in lower ||
        "timeout" in lower ||
        "网络连接超时" in message ||
        "连接失败" in message ||
        "网络错误" in message
}
