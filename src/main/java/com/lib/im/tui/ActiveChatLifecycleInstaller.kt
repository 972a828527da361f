package com.lib.im.tui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lib.im.collection.MultiSelectCollectionInstaller
import com.lib.im.conversation.ConversationOptimisticRead
import com.lib.im.tui.ui.ImChatUiEngine
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment

/**
 * 跟踪各 Activity 中的聊天 Fragment：恢复时登记为前台聊天并挂载 [ImChatUiEngine] 定制，
 * 暂停时卸载，离开时本地标记已读；并为多选模式装上「收藏」按钮。
 */
object ActiveChatLifecycleInstaller {

    @Volatile
    private var installed = false

    private val chatFragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (f !is TUIBaseChatFragment) return
            ActiveChatHolder.onChatResumed(f)
            ImChatUiEngine.onChatFragmentResumed(f)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (f !is TUIBaseChatFragment) return
            ImChatUiEngine.onChatFragmentPaused(f)
            ConversationOptimisticRead.markOnChatLeave(f)
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is TUIBaseChatFragment) ActiveChatHolder.onChatDestroyed(f)
        }
    }

    @JvmStatic
    fun install(application: Application) {
        if (installed) return
        installed = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
                fm.registerFragmentLifecycleCallbacks(chatFragmentCallbacks, true)
                MultiSelectCollectionInstaller.install(fm)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
