package com.common.core.im.model

/**
 * 会话列表相关的 extras 键。
 */
object ImConversationExtras {
    /** 为 true 时不展示会话列表内嵌搜索框。 */
    const val HIDE_EMBEDDED_SEARCH_BAR = "im_hide_embedded_search_bar"
}
