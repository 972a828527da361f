package com.common.core.im.listener

/** 未处理好友申请数变化。 */
fun interface ImFriendApplicationListener {
    fun onFriendApplicationUnreadChanged(count: Int)
}
