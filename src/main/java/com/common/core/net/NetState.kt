/*
 * Request outcome: Success holds the code, converted data and raw text; Error holds the code and a
 * message JSON object.
 */
package com.common.core.net

import com.alibaba.fastjson.JSONObject

sealed class NetState<T> {
    var nullData: Boolean = false

    data class Success<T>(
        val code: Int,
        val data: T?,
        val str: String
    ) : NetState<T>()

    data class Error<T>(
        val code: Int,
        val msg: JSONObject
    ) : NetState<T>()
}
