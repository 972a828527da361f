/*
 * Callback for when the preview area should be shown or hidden.
 */
package com.common.core.im.ui

/**
 * 首页「消息」子 Tab 顶三固定会话预览：预览区需要显示/隐藏时触发。
 */
fun interface OnHomeMessagePreviewVisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
