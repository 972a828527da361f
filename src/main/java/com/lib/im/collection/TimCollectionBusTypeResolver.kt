/*
 * Turns a chat's info type into a collection bus type: 2 gives 2, 1 gives 3, and anything else,
 * including a null view or info, gives 0.
 */
package com.lib.im.collection

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView

object TimCollectionBusTypeResolver {

    fun fromChatView(chatView: ChatView?): Int = fromChatInfo(chatView?.chatInfo)

    fun fromChatInfo(info: ChatInfo?): Int {
        return when (info?.type) {
            2 -> 2
            1 -> 3
            else -> 0
        }
    }
}
