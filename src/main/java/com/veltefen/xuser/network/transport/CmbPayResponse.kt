/*
 * Reads and classifies the code of a CMB aggregated-pay response root. A null root yields -1, and
 * fastjson's getIntValue gives 0 for a missing key, so a root without code counts as SUCCESS.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject

/**
 * 招行聚合支付 HTTP 根对象 [code] 值。
 *
 * 此处 10001 指「需再发起微信授权（sendAuth）」。
 */
object CmbPayResponse {
    const val SUCCESS = 0
    /** 需发起微信授权：[com.veltefen.xuser.common.ui.WeChatServiceHelper.sendAuth] 后再跳转小程序。 */
    const val NEED_AUTH = 10001

    @JvmStatic
    fun code(root: com.alibaba.fastjson.JSONObject?): Int = root?.getIntValue("code") ?: -1

    @JvmStatic
    fun isSuccess(root: com.alibaba.fastjson.JSONObject?): Boolean = code(root) == SUCCESS

    @JvmStatic
    fun needAuth(root: com.alibaba.fastjson.JSONObject?): Boolean = code(root) == NEED_AUTH

    @JvmStatic
    fun errorMessage(root: com.alibaba.fastjson.JSONObject?): String {
        if (root == null) return "支付失败"
        // msg is preferred over errmsg; only a missing key, not an empty string, falls through to
        // the next choice.
        return root.getString("msg") ?: root.getString("errmsg") ?: "支付失败"
    }
}
