/*
 * Declares callbacks that open the single-chat or group-chat info page for a given ID.
 */
package com.lib.im.bridge

import android.content.Context

/**
 * 通过该接口按需调用 legacy 页面能力。
 */
interface ImLegacyChatBridge {
    fun openSingleChatInfo(context: Context, userId: String)
    fun openGroupChatInfo(context: Context, groupId: String)
}
