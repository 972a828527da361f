/*
 * Checks whether a promo code exists. check sends the request and returns a PromoCodeCheckOutcome
 * without touching any task, so it can be used on its own. checkViaNetClient runs check and copies
 * the outcome onto a CheckPromoCodeTask. Both block the calling thread until the response arrives.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.CheckPromoCodeTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.session.PromoCodeCheckOutcome
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * `/user/check_promo` 的传输层：表单构建 → NetClient.postFormAsync → 结果写回。
 */
object CheckPromoCodeTransport {

    private const val TAG = "CheckPromoCodeTransport"

    @JvmStatic
    fun check(promoCode: String): PromoCodeCheckOutcome {
        // A missing client gives failure code -1, which applyOutcome later maps to NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return PromoCodeCheckOutcome.failure(-1, "网络未初始化")

        // Only the code's length is logged, not the code itself.
        LogUtil.i(TAG, "POST /user/check_promo start, codeLen=${promoCode.length}")
        val state: NetState<JSONObject> = runBlocking {
            client.postFormAsync(
                path = "/user/check_promo",
                form = PromoCodeFormBuilder.build(promoCode),
                from = "check_promo",
                clazz = JSONObject::class.java
            ).await()
        }

        return when (state) {
            is NetState.Success -> {
                // The code counts as existing only when "exist" is exactly 1. A null body, a
                // missing field or values such as 0 or 2 all yield false.
                val exists = state.data?.getIntValue("exist") == 1
                LogUtil.i(TAG, "POST /user/check_promo ok, exist=$exists")
                PromoCodeCheckOutcome.success(exists)
            }

            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/check_promo error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                PromoCodeCheckOutcome.failure(state.code, state.messageOf(client.spec))
            }
        }
    }

    @JvmStatic
    fun checkViaNetClient(task: CheckPromoCodeTask) {
        val outcome = check(task.promoCode)
        applyOutcome(task, outcome)
    }

    private fun applyOutcome(task: CheckPromoCodeTask, outcome: PromoCodeCheckOutcome) {
        if (outcome.success) {
            task.isExist = outcome.exists
            task.applyTransportSuccess()
            return
        }
        // Any error with code -1 maps to NO_NET, whether it comes from a missing client or from
        // the server. Every other code maps to ERROR.
        val resultCode = if (outcome.errorCode == -1) {
            HttpTask.ResultCode.NO_NET
        } else {
            HttpTask.ResultCode.ERROR
        }
        // A null message is passed on as an empty string.
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage ?: "", resultCode)
    }
}
