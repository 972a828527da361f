/*
 * Shows a progress UI while an incremental friend fetch runs, then posts onComplete on the main
 * thread when the fetch ends or after five seconds, whichever comes first. run checks for a stored
 * user id and hands off to a SyncSession. The session registers as an HTTP observer, arms the
 * timeout and submits the task. Every exit goes through finish, which the finished flag guards so
 * that the timeout and a result can't both fire onComplete.
 */
package com.veltefen.xuser.im.host

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.network.http.GetMyFriend2Task
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.transport.GetMyFriend2Transport

/**
 * 联系人选择类页面打开时拉取好友增量，最长等待后回调。
 */
object ContactPickerFriendSync {

    private const val SYNC_TIMEOUT_MS = 5000L
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun run(host: Activity?, onComplete: Runnable) {
        if (PreferenceHelper.getInt("com.veltefen.xuser.userid") <= 0) {
            // It is posted rather than run inline, so callers always get onComplete later on the
            // main thread.
            mainHandler.post(onComplete)
            return
        }
        if (host != null && !host.isFinishing) {
            ActivityProgressUi.show(host, "正在刷新联系人...")
        }
        SyncSession(host, onComplete).start()
    }

    private class SyncSession(
        private val host: Activity?,
        private val onComplete: Runnable
    ) : HttpObserver {

        private var finished = false

        private val timeoutRunnable = Runnable { finish() }

        fun start() {
            HttpTaskObserver.add(this)
            // Registering before submitting means a fast reply can't arrive unobserved.
            mainHandler.postDelayed(timeoutRunnable, SYNC_TIMEOUT_MS)
            enqueueIncrementalTask()
        }

        private fun enqueueIncrementalTask() {
            val me = PreferenceHelper.getInt("com.veltefen.xuser.userid")
            val task = GetMyFriend2Task(
                PreferenceHelper.getLong("friend_version_last_t$me"),
                500, 0
            )
            // The flag lets update ignore GetMyFriend2Task results from other callers.
            task.forContactPickerRefresh = true
            GetMyFriend2Transport.submitAsync(task)
        }

        override fun update(task: HttpTask) {
            if (finished || task !is GetMyFriend2Task) {
                return
            }
            if (!task.forContactPickerRefresh) {
                return
            }
            // A full page means more friends follow; keep waiting
            if (task.resultCode == HttpTask.ResultCode.OK && task.friendList.size >= 500) {
                return
            }
            // Errors and short pages, such as 120 of 500, both end the wait.
            finish()
        }

        private fun finish() {
            if (finished) {
                return
            }
            finished = true
            // Dropping the timeout and the observer stops either one from calling back into a
            // finished session.
            mainHandler.removeCallbacks(timeoutRunnable)
            HttpTaskObserver.remove(this)
            if (host != null && !host.isFinishing) {
                ActivityProgressUi.cancel(host)
            }
            mainHandler.post(onComplete)
        }
    }
}
