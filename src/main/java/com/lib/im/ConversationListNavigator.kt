/*
 * Finds ConversationListLayout views by walking down from a root view, then runs list operations
 * across them. These include locating the next unread conversation, loading more, reloading with a
 * completion report, and counting loaded items. The unread lookup queries the IM SDK
 * asynchronously, scrolls only the first layout found, and always reports through the callback, on
 * success or error. Reload starts ConsultConversationReloadNotifier with the layout count before
 * any layout begins reloading.
 */
package com.lib.im

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListLayout
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConsultConversationReloadNotifier

/**
 * 会话列表导航工具类。
 * 封装未读会话定位、全量加载、刷新等列表操作。
 */
object ConversationListNavigator {

    // ───────────────────── 公开回调接口 ─────────────────────

    /**
     * 查找并滚动到下一个有未读消息的会话。
     * @param listRoot 包含 ConversationListLayout 的根 View
     * @param lastLocatedIndex 上次定位的位置，用于轮转查找
     * @param callback 定位结果回调，参数为找到的列表位置，无未读时为 -1
     */
    fun locateNextUnread(listRoot: View?, lastLocatedIndex: Int, callback: (Int) -> Unit) {
        // Only one page is requested: up to 100 conversations from offset 0. Unread conversations
        // beyond it are never found. Indices in this fetched list are passed directly to
        // smoothScrollToPosition.
        V2TIMManager.getConversationManager()
            .getConversationList(0L, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    val conversations = result?.conversationList.orEmpty()
                    val unreadIndices = conversations.indices.filter { idx ->
                        conversations[idx].unreadCount > 0
                    }

                    if (unreadIndices.isEmpty()) {
                        scrollListToTop(listRoot)
                        callback(-1)
                        return
                    }

                    val layout = findConversationListLayout(listRoot)
                    // A missing layout, or a layout manager that is not a LinearLayoutManager,
                    // gives 0 as the first visible position.
                    val firstVisible = layout?.layoutManager
                        ?.let { it as? LinearLayoutManager }
                        ?.findFirstVisibleItemPosition() ?: 0

                    // 优先找比上次定位更后且可见的，其次找比上次后的，最后兜底第一条
                    val target = unreadIndices.firstOrNull { it > lastLocatedIndex && it >= firstVisible }
                        ?: unreadIndices.firstOrNull { it > lastLocatedIndex }
                        ?: unreadIndices.first()

                    // Example with unread indices 2, 5 and 9. If lastLocatedIndex is 5 and the
                    // first visible item is 7, the first rule picks 9. If the first visible item
                    // is 10, the second rule still picks 9. If lastLocatedIndex is 9, both rules
                    // fail and the search wraps around to 2.
                    layout?.smoothScrollToPosition(target)
                    callback(target)
                }

                override fun onError(code: Int, desc: String?) {
                    // On an SDK error the list scrolls to the top and the caller gets -1, the same
                    // as when nothing is unread.
                    scrollListToTop(listRoot)
                    callback(-1)
                }
            })
    }

    /** 对列表中所有 ConversationListLayout 执行加载更多。 */
    fun loadMoreAll(listRoot: View?) {
        findAllConversationListLayouts(listRoot).forEach { layout ->
            layout.loadConversation()
        }
    }

    /** 刷新列表中所有 ConversationListLayout，完成后回调结果。 */
    fun reloadAll(listRoot: View?, onFinished: ((Boolean, Int) -> Unit)? = null) {
        val layouts = findAllConversationListLayouts(listRoot)
        // With no layouts, the callback fires at once with false and 0, and the notifier is never
        // started.
        if (layouts.isEmpty()) {
            onFinished?.invoke(false, 0)
            return
        }
        // The notifier is told how many layouts will reload before any reload starts, so it can
        // count every completion. Its success flag and total are passed to onFinished unchanged.
        ConsultConversationReloadNotifier.begin(layouts.size) { success, total ->
            onFinished?.invoke(success, total)
        }
        layouts.forEach { layout ->
            layout.reLoadConversation()
        }
    }

    /** 统计所有列表已加载的会话总数。 */
    fun countLoadedConversations(listRoot: View?): Int {
        // Sums loadedConversationCount over every layout found. The result is 0 for a null root or
        // when no layouts exist.
        return findAllConversationListLayouts(listRoot).sumOf { it.loadedConversationCount }
    }

    /** 返回各列表加载的会话数快照。 */
    fun snapshotLoadedCountsPerList(listRoot: View?): IntArray {
        // The array follows depth-first discovery order, the same order that reloadAll and
        // loadMoreAll use.
        return findAllConversationListLayouts(listRoot)
            .map { it.loadedConversationCount }
            .toIntArray()
    }

    /** 返回列表中 ConversationListLayout 的个数。 */
    fun findConversationListLayoutCount(listRoot: View?): Int {
        return findAllConversationListLayouts(listRoot).size
    }

    // ───────────────────── 内部工具 ─────────────────────

    /** 平滑滚动到顶部。 */
    internal fun scrollListToTop(listRoot: View?) {
        findConversationListLayout(listRoot)?.smoothScrollToPosition(0)
    }

    /** 查找第一个 ConversationListLayout。 */
    internal fun findConversationListLayout(root: View?): ConversationListLayout? {
        return findAllConversationListLayouts(root).firstOrNull()
    }

    /** 在 View 层级中查找所有 ConversationListLayout。 */
    private fun findAllConversationListLayouts(root: View?): List<ConversationListLayout> {
        // A null root yields an empty list, so every public method treats it as having no layouts.
        if (root == null) return emptyList()
        val result = ArrayList<ConversationListLayout>()
        collectConversationListLayouts(root, result)
        return result
    }

    /** 深度优先遍历 View 树，收集所有 ConversationListLayout。 */
    private fun collectConversationListLayouts(root: View, out: MutableList<ConversationListLayout>) {
        // A matching view is collected and its children are skipped, so a layout nested inside
        // another is never found.
        if (root is ConversationListLayout) {
            out.add(root)
            return
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                collectConversationListLayouts(root.getChildAt(i), out)
            }
        }
    }
}
