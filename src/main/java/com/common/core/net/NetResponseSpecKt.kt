/*
 * Returns the first non-empty message among the spec's keys in an Error's msg, else a fixed
 * fallback; the keys default to LEGACY's.
 */
@file:JvmName("NetResponseSpecKt")

package com.common.core.net

/**
 * 错误消息提取：按 [NetResponseSpec.errorMessageKeys] 顺序找第一个非空字段，兜底 `"请求失败"`。
 */
fun <T> NetState.Error<T>.messageOf(spec: NetResponseSpec = NetResponseSpec.LEGACY): String {
    for (k in spec.errorMessageKeys) {
        msg.getString(k)?.takeIf { it.isNotEmpty() }?.let { return it }
    }
    return "请求失败"
}
