/*
 * Decides what a conversation-list tap does, with openTuiChat supplied by the caller as the final
 * step.
 */
package com.lib.im.nt

import android.content.Context
import com.common.core.im.ImRegistry
import com.common.core.im.model.ImConversationClickPayload
import com.common.core.im.model.ImIdentifier
import com.common.core.im.nav.ImConversationOpenHandler
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * im-nt 默认会话列表点击实现。
 *
 * - 先乐观标记会话已读；
 * - 外部拦截器已处理 → 直接返回；
 * - 否则确保登录：失败 → Toast 提示，成功 → openTuiChat。
 */
internal object NtDefaultConversationOpenBridge : ImConversationOpenHandler {

    override fun onConversationClick(
        context: Context,
        payload: ImConversationClickPayload?,
        openTuiChat: Runnable,
    ) {
        // A null payload skips read marking, the interceptor and the login check, so the chat
        // opens at once.
        if (payload == null) {
            openTuiChat.run()
            return
        }
        // Builds the key from a type prefix plus the normalized id, e.g. "c2c_" followed by the
        // normalized target id for a single chat.
        val convKey = if (payload.isGroup) {
            "group_${ImIdentifier.normalizedTimGroupId(payload.chatId)}"
        } else {
            "c2c_${ImIdentifier.normalizedTargetId(payload.chatId)}"
        }
        // "group_" alone is six characters, so a group key always passes this check. A c2c key
        // passes only when its normalized id has at least two characters.
        if (convKey.length > 5) {
            ImRegistry.facade().markConversationReadOptimistic(convKey)
        }
        // Only an interceptor that returns true stops here; a missing interceptor or a false
        // result falls through.
        if (ImRegistry.conversationClickInterceptor()?.invoke(context, payload) == true) {
            return
        }
        // openTuiChat runs inside the callback, so the chat opens only after login reports
        // success.
        ImRegistry.ensureLoggedIn { ok ->
            if (!ok) {
                ToastUtil.toastShortMessage(context.getString(R.string.nt_chat_nav_unavailable))
                return@ensureLoggedIn
            }
            openTuiChat.run()
        }
    }
}
