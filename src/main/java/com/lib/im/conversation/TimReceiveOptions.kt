/*
 * Reads and changes the per-conversation receive option in the TIM SDK, and leaves TIM groups,
 * reporting each outcome to the caller as a Boolean. Queries go through TimConversationId and
 * ConversationMutedCallback. Option writes and group exit go through ReceiveMutedCallback. The
 * callback classes route results through deliver, which runs them on the main thread.
 */
package com.lib.im.conversation

import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/** TIM 会话接收消息开关。 */
object TimReceiveOptions {

    /**
     * Handler bound to the main looper; deliver posts to it when a result arrives on another
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 查询当前会话是否已设置「接收不提醒」。
     */
    fun queryReceiveMuted(isGroup: Boolean, targetId: String, callback: (Boolean) -> Unit) {
        val conversationId = TimConversationId.of(isGroup, targetId)
        // When no conversation ID can be built, reports not muted without calling the SDK.
        if (conversationId == null) {
            deliver(callback, false)
            return
        }
        V2TIMManager.getConversationManager().getConversation(
            conversationId,
            ConversationMutedCallback(callback),
        )
    }

    /**
     * @param muted true 为接收不提醒（仍收消息），false 为正常接收。
     */
    fun setReceiveMuted(isGroup: Boolean, targetId: String, muted: Boolean, callback: ((Boolean) -> Unit)?) {
        // 2：接收但不提醒；0：正常接收
        val opt = if (muted) 2 else 0
        // The group call takes the group ID directly, while the C2C call takes a list, here
        // holding only the one target.
        if (isGroup) {
            V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(
                targetId,
                opt,
                wrapCallback(callback),
            )
        } else {
            V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(
                listOf(targetId),
                opt,
                wrapCallback(callback),
            )
        }
    }

    /**
     * 退出 TIM 群；groupId 为空时直接回调成功。
     */
    fun quitTimGroup(groupId: String, callback: ((Boolean) -> Unit)?) {
        if (groupId.isBlank()) {
            // Invoked directly on the calling thread, not through deliver, so this result is not
            // moved to the main thread.
            callback?.invoke(true)
            return
        }
        V2TIMManager.getInstance().quitGroup(groupId, wrapCallback(callback))
    }

    private fun wrapCallback(callback: ((Boolean) -> Unit)?): V2TIMCallback = ReceiveMutedCallback(callback)

    /**
     * Runs the callback at once when already on the main looper and otherwise posts it to
     * mainHandler, so the callback always runs on the main thread; a null callback is ignored.
     */
    internal fun deliver(callback: ((Boolean) -> Unit)?, value: Boolean) {
        callback ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback(value)
        } else {
            mainHandler.post { callback(value) }
        }
    }
}
