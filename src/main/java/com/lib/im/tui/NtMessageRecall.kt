/*
 * Plugs a group-message recall handler into ChatMessagePolicyDelegate. installPolicyDelegate
 * enables it. The handler checks the message's group ID and sequence, passes the recall to
 * ImRegistry, and maps that result onto the TUIKit callback.
 */
package com.lib.im.tui

import com.common.core.im.ImRegistry
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessagePolicyDelegate

/**
 * 群聊撤回策略：向 [ChatMessagePolicyDelegate] 注册经 [ImRegistry] 撤回的 CGM 处理器。
 */
object NtMessageRecall {

    /** 群聊撤回开关 */
    const val USE_CGM_FRIEND_GROUP_RECALL = true

    @JvmStatic
    fun installPolicyDelegate() {
        // The literal true is passed here, not USE_CGM_FRIEND_GROUP_RECALL.
        ChatMessagePolicyDelegate.setCgmFriendGroupRecall(true, CgmRecallHandler)
    }

    private object CgmRecallHandler : ChatMessagePolicyDelegate.CgmFriendGroupRecallHandler {
        override fun recall(
            messageBean: TUIMessageBean,
            callback: ChatMessagePolicyDelegate.CgmFriendGroupRecallCallback,
        ) {
            val groupId = messageBean.groupId?.trim().orEmpty()
            val msgSeq = messageBean.msgSeq
            // The group ID is trimmed before the check, and a sequence of 0 or below is rejected.
            if (groupId.isEmpty() || msgSeq <= 0L) {
                callback.onError("无法撤回：缺少群 ID 或消息 seq")
                return
            }
            // 调用注册的群聊撤回策略；返回 false 表示未配置
            val started = ImRegistry.recallFriendGroupMessage(groupId, msgSeq.toString()) { success, errorMessage ->
                if (success) {
                    callback.onSuccess()
                } else {
                    // A null or blank error message falls back to a generic failure text.
                    callback.onError(errorMessage?.takeIf { it.isNotBlank() } ?: "撤回失败")
                }
            }
            // A false return means no recall strategy is registered, and it is reported as an
            // error.
            if (started) return
            callback.onError("撤回未配置")
        }
    }
}
