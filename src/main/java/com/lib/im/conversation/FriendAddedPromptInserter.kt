/*
 * When friends are added, inserts a local system tip into the one-to-one conversation with each
 * new friend. For every friend with a user ID, it builds the tip text from the display name and
 * asynchronously fetches the conversation. It skips the insert when the conversation's last
 * message is already a local tip with identical text. If the lookup fails, it inserts anyway.
 */
package com.lib.im.conversation

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter
import org.json.JSONObject

/**
 * 好友新增后，在与对方的单聊会话中插入本地系统提示（不发服务端消息）。
 */
object FriendAddedPromptInserter {

    /**
     * Appended after the quoted display name to form the tip text. It also serves as the fallback
     * match when an empty tip is checked.
     */
    private const val LOCAL_TIPS_SUFFIX = "已成为你的好友"

    fun onFriendListAdded(infoList: List<V2TIMFriendInfo>?) {
        // A null or empty list does nothing.
        infoList ?: return
        if (infoList.isEmpty()) {
            return
        }
        infoList.forEach { info ->
            insertFriendAddedTipIfNeeded(info)
        }
    }

    private fun insertFriendAddedTipIfNeeded(info: V2TIMFriendInfo) {
        // Friends without a user ID get no tip.
        val userID = info.userID ?: return
        // For example, a friend whose remark is Ann gets the tip 「Ann」已成为你的好友.
        val tip = "「${displayNameFor(info)}」$LOCAL_TIPS_SUFFIX"
        // If no conversation ID can be built for the user, no tip is inserted.
        val conversationId = TimConversationId.of(isGroup = false, targetId = userID) ?: return

        V2TIMManager.getConversationManager().getConversation(
            conversationId,
            object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(conversation: V2TIMConversation?) {
                    if (shouldSkipFriendAddedTip(conversation, tip)) {
                        return
                    }
                    ChatPresenter.insertLocalTipsMessage(tip, userID, false)
                }

                override fun onError(code: Int, desc: String?) {
                    // When the lookup fails, the tip is inserted without the duplicate check.
                    ChatPresenter.insertLocalTipsMessage(tip, userID, false)
                }
            }
        )
    }

    /** 会话最后一条已是该好友提示时跳过插入，避免重复 */
    internal fun shouldSkipFriendAddedTip(
        conversation: V2TIMConversation?,
        tip: String,
    ): Boolean {
        // A missing conversation or a missing last message never blocks insertion.
        val lastMessage = conversation?.lastMessage ?: return false
        return isFriendAddedLocalTipsMessage(lastMessage, tip)
    }

    private fun isFriendAddedLocalTipsMessage(message: V2TIMMessage, tip: String): Boolean {
        // Only custom messages whose payload is UTF-8 JSON with businessID "local_tips" can match.
        // Missing data or unparsable JSON counts as no match.
        val customElem = message.customElem ?: return false
        val data = customElem.data ?: return false
        return try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            if (json.optString("businessID") != "local_tips") {
                return false
            }
            val content = json.optString("content")
            // Tips built by insertFriendAddedTipIfNeeded are never empty, so they use exact
            // comparison. An empty tip matches any local tip that contains the suffix.
            if (tip.isNotEmpty()) {
                content == tip
            } else {
                content.contains(LOCAL_TIPS_SUFFIX)
            }
        } catch (_: Exception) {
            false
        }
    }

    private fun displayNameFor(info: V2TIMFriendInfo): String {
        // The name is chosen in order: non-blank remark, then non-blank nickname, then user ID,
        // then an empty string.
        info.friendRemark?.takeIf { it.isNotBlank() }?.let { return it }
        info.userProfile?.nickName?.takeIf { it.isNotBlank() }?.let { return it }
        return info.userID ?: ""
    }
}
