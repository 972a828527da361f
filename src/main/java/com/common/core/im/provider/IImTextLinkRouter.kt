package com.common.core.im.provider

import android.content.Context

/**
 * IM 文本消息内链点击路由。
 * 返回 true 表示链接已被消费。
 */
fun interface IImTextLinkRouter {
    /**
     * A false return means the link was not consumed; url may be null.
     */
    fun openTextLink(context: Context, url: String?): Boolean
}
