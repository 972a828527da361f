/*
 * Adds a collect action to the multi-select toolbar of TUIKit chat fragments and writes the chosen
 * messages as TIM snapshots. install registers fragment callbacks. Each chat fragment view that is
 * created triggers a deferred lookup of its ChatView, forward layout and collect button, which is
 * shown and wired only when a collection writer is registered. A click reads and filters the
 * selection, may ask for confirmation, then builds payloads on one background thread and posts the
 * toast and the exit from multi-select back to the main thread.
 */
package com.lib.im.collection

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.common.core.im.ImRegistry
import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.provider.IImCollectionWriter
import com.lib.im.tui.ActiveChatHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter

import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic

/** TUIKit 多选模式下的「收藏」：底部工具条 #collect_button → TIM 快照写入。 */
object MultiSelectCollectionInstaller {

    /**
     * A single worker thread, so batches of collected messages are written one after another,
     * never in parallel.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun install(fragmentCallbacksHost: FragmentManager) {
        // The true flag makes the callbacks also fire for fragments nested in child fragment
        // managers.
        fragmentCallbacksHost.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?,
                ) {
                    if (f !is TUIBaseChatFragment) return
                    // Posting defers the lookup to a later pass of the view's message queue
                    // instead of running it inside the callback.
                    v.post { attachCollectButtonIfNeeded(f) }
                }
            },
            true,
        )
    }

    private fun attachCollectButtonIfNeeded(fragment: TUIBaseChatFragment) {
        val chatView = resolveChatView(fragment) ?: return
        val forwardLayout = chatView.forwardLayout ?: return
        val collectBtn = forwardLayout.findViewById<View>(R.id.collect_button) ?: return
        // The tag marks a button that is already wired, so a repeated view creation attaches
        // nothing twice. Once a button is tagged, the writer is not checked again.
        if (collectBtn.tag == COLLECT_TAG) return
        // Without a writer the button is hidden and left untagged, so a later view creation checks
        // again.
        if (ImRegistry.collectionWriter() == null) {
            collectBtn.visibility = View.GONE
            return
        }
        collectBtn.tag = COLLECT_TAG
        collectBtn.visibility = View.VISIBLE
        collectBtn.setOnClickListener { collectSelectedMessages(chatView) }
    }

    private fun collectSelectedMessages(chatView: ChatView) {
        val selected = getSelectedMessages(chatView)
        if (selected.isEmpty()) {
            ToastUtil.toastShortMessage("请先选择消息")
            return
        }
        // If the writer is gone by click time, nothing happens and multi-select stays open.
        val collectionWriter = ImRegistry.collectionWriter() ?: return
        val appContext = chatView.context.applicationContext
        val supported = ArrayList<V2TIMMessage>()
        var hasUnsupported = false
        for (bean in selected) {
            val message = bean.v2TIMMessage
            // Only sent messages with no risk content and a buildable snapshot are kept; any
            // other message sets hasUnsupported.
            if (message == null
                || bean.status != TUIMessageBean.MSG_STATUS_SEND_SUCCESS
                || bean.hasRiskContent()
                || !TimMessageSnapshotBuilder.canBuildSnapshot(message, true)
            ) {
                hasUnsupported = true
                continue
            }
            supported.add(message)
        }
        // Example: three selected messages that all fail the filter show this toast and close
        // multi-select with no dialog.
        if (hasUnsupported && supported.isEmpty()) {
            ToastUtil.toastShortMessage("所选消息均不支持收藏")
            exitMultiSelect(chatView)
            return
        }
        // For a mixed selection, cancel only leaves multi-select and confirm writes the kept
        // messages. For example, 3 selected with 1 failed send writes 2.
        if (hasUnsupported) {
            AlertDialog.Builder(chatView.context)
                .setTitle("提示")
                .setMessage("选择消息中，名片、提醒等消息不能收藏。")
                .setNegativeButton("取消") { _, _ -> exitMultiSelect(chatView) }
                .setPositiveButton("确定") { _, _ ->
                    collectSupportedMessages(chatView, collectionWriter, appContext, supported)
                }
                .show()
            return
        }
        collectSupportedMessages(chatView, collectionWriter, appContext, supported)
    }

    private fun collectSupportedMessages(
        chatView: ChatView,
        collectionWriter: IImCollectionWriter,
        appContext: Context,
        supported: List<V2TIMMessage>,
    ) {
        // An empty list ends multi-select without starting background work.
        if (supported.isEmpty()) {
            exitMultiSelect(chatView)
            return
        }
        executor.execute {
            // The bus type is read once per batch, so every payload in it shares the same value.
            val busType = TimCollectionBusTypeResolver.fromChatView(chatView)
            var successCount = 0
            for (message in supported) {
                // Messages whose draft cannot be built are skipped and not counted.
                val draft = TimMessageSnapshotBuilder.buildCollectionDraft(message) ?: continue
                val payload = TimCollectionPayload(
                    tencentElemType = draft.tencentElemType,
                    elemContent = draft.elemContent,
                    tencentMsgId = draft.tencentMsgId,
                    busType = busType,
                )
                // Sender ids that are missing or not numeric become 0. For example, "1024" gives
                // 1024 and "abc" gives 0.
                val senderId = message.sender?.toIntOrNull() ?: 0
                collectionWriter.addTimSnapshot(
                    appContext,
                    payload,
                    senderId,
                    message.nickName,
                    message.faceUrl,
                    false,
                )
                successCount++
            }
            // The toast and the exit run on the main thread. Any written message, such as 1 of 3,
            // counts as success.
            Handler(Looper.getMainLooper()).post {
                ToastUtil.toastShortMessage(
                    if (successCount > 0) "收藏成功" else "收藏失败",
                )
                exitMultiSelect(chatView)
            }
        }
    }

    private fun getSelectedMessages(chatView: ChatView): List<TUIMessageBean> {
        return try {
            // Reads the private adapter field by reflection. A missing field, a wrong type or an
            // access failure yields an empty list, which the caller reports as no selection.
            val adapterField = ChatView::class.java.getDeclaredField("mAdapter").apply {
                isAccessible = true
            }
            val adapter = adapterField.get(chatView) as? MessageAdapter ?: return emptyList()
            adapter.getSelectedItem().orEmpty()
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun exitMultiSelect(chatView: ChatView) {
        chatView.exitMultiSelectMode()
    }

    private fun resolveChatView(fragment: TUIBaseChatFragment): ChatView? {
        return try {
            // Reads the fragment's private chatView field. Only an exception falls back to the
            // holder's active view, while a field holding a non-ChatView value gives null.
            val field = TUIBaseChatFragment::class.java.getDeclaredField("chatView").apply {
                isAccessible = true
            }
            field.get(fragment) as? ChatView
        } catch (_: Exception) {
            ActiveChatHolder.activeChatView()
        }
    }

    /**
     * Tag value placed on the collect button once its listener is set.
     */
    private const val COLLECT_TAG = "nt_multi_select_collect"
}
