package com.common.core.web.bridge

/** 把结果回传给 JS 端（或把 JS 的回复交给原生调用方）。 */
fun interface CallBackFunction {
    fun onCallBack(data: String?)
}
