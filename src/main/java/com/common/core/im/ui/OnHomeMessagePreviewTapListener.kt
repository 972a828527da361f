package com.common.core.im.ui

/**
 * 首页「消息」子 Tab 顶三固定会话预览：点击任意座位触发同一回调。
 */
fun interface OnHomeMessagePreviewTapListener {
    /**
     * There is no seat argument, so the callback cannot tell which of the three was tapped.
     */
    fun onPreviewTap()
}
