package com.common.core.flutter

/** Flutter 发往原生的事件。 */
fun interface IFlutterEventListener {
    fun onEvent(key: String, args: Map<String, Any>?)
}
