/*
 * Narrows the conversation presenter to either group or non-group conversations. Both list
 * callbacks pass their input through filterList before the base class sees it. Filtering also
 * applies ConversationOptimisticRead's stale-unread suppression to the kept items.
 */
package com.lib.im.conversation

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter

/** 个人 / 群聊分类列表：在 [ConversationPresenter] 输出前过滤。 */
class CategoryConversationPresenter(
    private val groupOnly: Boolean
) : ConversationPresenter() {

    override fun onNewConversation(
        conversationInfoList: MutableList<out ConversationInfo>?,
        showFoldItem: Boolean
    ) {
        super.onNewConversation(filterList(conversationInfoList), showFoldItem)
    }

    override fun onConversationChanged(conversationInfoList: MutableList<out ConversationInfo>?) {
        super.onConversationChanged(filterList(conversationInfoList))
    }

    /**
     * Null or empty input is passed through unchanged. Otherwise, with groupOnly=true and the list
     * [group A, c2c B], the result is [A], and unread suppression then runs on that new list.
     */
    private fun filterList(list: MutableList<out ConversationInfo>?): MutableList<ConversationInfo>? {
        if (list.isNullOrEmpty()) {
            return list as? MutableList<ConversationInfo>
        }
        val result = list.filter { info ->
            val isGroup = info.isGroup
            if (groupOnly) isGroup else !isGroup
        }.toMutableList()
        ConversationOptimisticRead.applyStaleUnreadSuppression(result)
        return result
    }
}
