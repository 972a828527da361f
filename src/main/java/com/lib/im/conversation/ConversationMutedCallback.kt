/*
 * Turns the result of a conversation lookup into a Boolean muted flag, which is handed to
 * TimReceiveOptions.deliver so the caller gets it on the main thread.
 */
package com.lib.im.conversation

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMValueCallback

internal class ConversationMutedCallback(
    private val callback: (Boolean) -> Unit,
) : V2TIMValueCallback<V2TIMConversation> {

    override fun onSuccess(conversation: V2TIMConversation?) {
        // 2：接收但不提醒
        val muted = conversation?.recvOpt == 2
        TimReceiveOptions.deliver(callback, muted)
    }

    override fun onError(code: Int, desc: String?) {
        // A failed lookup is reported as not muted, so callers cannot tell an error apart from
        // normal receiving.
        TimReceiveOptions.deliver(callback, false)
    }
}
