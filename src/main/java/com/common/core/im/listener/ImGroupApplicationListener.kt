package com.common.core.im.listener

/** 未处理入群申请数变化。 */
fun interface ImGroupApplicationListener {
    fun onGroupApplicationUnreadChanged(count: Int)
}
