package com.common.core.im.listener

/** 会话总未读变化。 */
fun interface ImUnreadListener {
    fun onTotalUnreadChanged(totalUnread: Int)
}
