package com.common.core.flutter

/** 取消一次 [IFlutterRouter.addEventListener] 注册。 */
fun interface IListenerRemover {
    fun remove()
}
