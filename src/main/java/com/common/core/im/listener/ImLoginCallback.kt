package com.common.core.im.listener

/** 登录 / 登出结果：[success] 为 false 时 [message] 给出原因。 */
fun interface ImLoginCallback {
    fun onResult(success: Boolean, message: String?)
}
