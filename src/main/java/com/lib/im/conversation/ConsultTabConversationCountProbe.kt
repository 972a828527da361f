/*
 * Counts conversations for the message tab: loaded counts come from the navigator's snapshot of
 * on-screen lists, and remote counts come from paging through the IM SDK's full conversation list.
 * fetchRemoteCounts finds how many conversation lists sit under the given root, loads every page
 * into one buffer, and then reports either a single total or a group/non-group pair. A null root,
 * zero lists or an SDK error on any page yields null.
 */
package com.lib.im.conversation

import android.view.View
import com.lib.im.ConversationListNavigator
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/** 「消息页会话数」探测：已加载条目与远端总数。 */
object ConsultTabConversationCountProbe {

    private const val PAGE_SIZE = 100

    fun snapshotLoadedCounts(listRoot: View?): IntArray =
        ConversationListNavigator.snapshotLoadedCountsPerList(listRoot)

    /** 单页 UI 时 listCount=1，counts[0] 为会话总数。 */
    fun fetchRemoteCounts(listRoot: View?, onResult: (IntArray?) -> Unit) {
        val root = listRoot
        if (root == null) {
            onResult(null)
            return
        }
        // With no conversation list under the root there is nothing to compare against, so no
        // remote fetch is made.
        val listCount = ConversationListNavigator.findConversationListLayoutCount(root)
        if (listCount <= 0) {
            onResult(null)
            return
        }
        fetchAllConversations { conversations ->
            if (conversations == null) {
                onResult(null)
                return@fetchAllConversations
            }
            onResult(buildRemoteCounts(conversations, listCount))
        }
    }

    /**
     * With one list the result is the total, so 5 conversations give [5]. With two or more lists
     * it is always [group, non-group], so 3 groups and 2 c2c give [3, 2], however large listCount
     * is.
     */
    private fun buildRemoteCounts(conversations: List<V2TIMConversation>, listCount: Int): IntArray {
        if (listCount <= 1) {
            return intArrayOf(conversations.size)
        }
        var groupCount = 0
        var c2cCount = 0
        for (conversation in conversations) {
            if (isGroupChat(conversation)) {
                groupCount++
            } else {
                c2cCount++
            }
        }
        return intArrayOf(groupCount, c2cCount)
    }

    private fun fetchAllConversations(onResult: (List<V2TIMConversation>?) -> Unit) {
        val collected = ArrayList<V2TIMConversation>()
        // Paging starts at sequence 0, and every page appends into this same list.
        loadConversationPage(onResult, collected, 0L)
    }

    private fun loadConversationPage(
        onResult: (List<V2TIMConversation>?) -> Unit,
        collected: ArrayList<V2TIMConversation>,
        nextSeq: Long
    ) {
        V2TIMManager.getConversationManager().getConversationList(
            nextSeq,
            PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    // A null result ends paging and reports whatever has been collected so far as
                    // a success.
                    if (result == null) {
                        onResult(collected)
                        return
                    }
                    collected.addAll(result.conversationList ?: emptyList())
                    // An unfinished page triggers the next request with the server's nextSeq, so
                    // onResult fires only once, after the last page.
                    if (result.isFinished) {
                        onResult(collected)
                    } else {
                        loadConversationPage(onResult, collected, result.nextSeq)
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    // An error on any page discards the pages already collected and reports null.
                    onResult(null)
                }
            }
        )
    }

    /**
     * Any type other than group, including c2c, counts as non-group.
     */
    private fun isGroupChat(conversation: V2TIMConversation): Boolean =
        conversation.type == V2TIMConversation.V2TIM_GROUP
}
