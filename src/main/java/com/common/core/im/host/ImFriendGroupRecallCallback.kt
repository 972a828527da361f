package com.common.core.im.host

/** 好友群消息撤回结果；失败时 [errorMessage] 给出原因。 */
fun interface ImFriendGroupRecallCallback {
    fun onResult(success: Boolean, errorMessage: String?)
}
