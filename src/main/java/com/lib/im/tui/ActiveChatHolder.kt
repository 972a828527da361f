package com.lib.im.tui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.common.core.im.model.ImIdentifier
import com.common.core.im.model.TimSessionTarget
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import java.lang.ref.WeakReference

/**
 * 当前前台聊天页（[ActiveChatLifecycleInstaller] 在聊天 Fragment 恢复 / 暂停时更新）。
 */
object ActiveChatHolder {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var fragmentRef: WeakReference<TUIBaseChatFragment>? = null

    /** 等待下一个聊天页恢复后执行的动作。 */
    private val pendingUntilResumed = ArrayList<() -> Unit>()

    @JvmStatic
    fun activeFragment(): TUIBaseChatFragment? = fragmentRef?.get()?.takeIf { it.isAdded }

    @JvmStatic
    fun activeActivity(): Activity? = activeFragment()?.activity

    @JvmStatic
    fun activeChatView(): ChatView? = activeFragment()?.chatView

    /** 当前聊天页正是 [target] 的会话时返回其 [ChatView]。 */
    @JvmStatic
    fun chatViewForSession(target: TimSessionTarget): ChatView? {
        val fragment = activeFragment() ?: return null
        val info = fragment.chatInfo ?: return null
        if (TUIChatUtils.isGroupChat(info.type) != target.isGroup) return null
        val id = if (target.isGroup) ImIdentifier.normalizedTimGroupId(info.id) else info.id?.trim().orEmpty()
        val wanted = if (target.isGroup) ImIdentifier.normalizedTimGroupId(target.targetId) else target.targetId
        if (id.isEmpty() || id != wanted) return null
        return fragment.chatView
    }

    /** 主线程下一轮执行 [action]（聊天页此时可能刚完成绑定）。 */
    @JvmStatic
    fun postForSession(target: TimSessionTarget, action: () -> Unit) {
        mainHandler.post(action)
    }

    /** 有聊天页处于前台时（下一轮）执行，否则等下一个聊天页恢复后执行。 */
    @JvmStatic
    fun runWhenReady(action: () -> Unit) {
        if (activeFragment()?.isResumed == true) {
            mainHandler.post(action)
            return
        }
        synchronized(pendingUntilResumed) { pendingUntilResumed.add(action) }
    }

    internal fun onChatResumed(fragment: TUIBaseChatFragment) {
        fragmentRef = WeakReference(fragment)
        val actions = synchronized(pendingUntilResumed) {
            pendingUntilResumed.toList().also { pendingUntilResumed.clear() }
        }
        actions.forEach { mainHandler.post(it) }
    }

    internal fun onChatDestroyed(fragment: TUIBaseChatFragment) {
        if (fragmentRef?.get() === fragment) fragmentRef = null
    }
}
