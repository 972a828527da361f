package com.lib.im.trace

import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter

/** 用户在聊天页主动发送消息的踪迹。 */
object AppTraceChatSend {
    @JvmStatic
    fun onUserSend(presenter: ChatPresenter?) {
        val info = presenter?.chatInfo
        L.i(LifeActCallBack.IM_LOG_TAG, "chat_send chatId=${info?.id.orEmpty()} type=${info?.type ?: 0}")
    }
}
