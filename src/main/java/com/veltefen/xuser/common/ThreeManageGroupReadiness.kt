/*
 * Lets callers wait for the group id. whenReady answers at once when a non-empty id is known;
 * otherwise it queues the callback and starts a fetch only if fetchInFlight is not already set.
 * notifyFetchCompleted stores the result, clears the flag, and hands the result to every queued
 * callback on the main thread. reset drops the stored id, the flag and the queue.
 */
package com.veltefen.xuser.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 等待「会管理群 ID」拉取完成。
 */
object ThreeManageGroupReadiness {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<(String)->Unit>()

    @Volatile
    private var lastResolvedGroupId: String? = null

    @Volatile
    private var fetchInFlight = false

    /** 优先内存中本轮已解析的群 ID，否则取 [ThreeManageGroupHelper.getGroupIdString]。 */
    @JvmStatic
    fun currentGroupId(): String =
        lastResolvedGroupId ?: ThreeManageGroupHelper.getGroupIdString()

    /** 拉取完成后调用（含空串），通知并清空等待中的回调。 */
    @JvmStatic
    fun notifyFetchCompleted(groupId: String) {
        lastResolvedGroupId = groupId
        fetchInFlight = false
        // The list is copied and the copied entries are removed before delivery, so a callback that
        // calls whenReady again joins the next round.
        val pending = listeners.toList()
        pending.forEach { listeners.remove(it) }
        pending.forEach { deliver(it, groupId) }
    }

    /** 清空已解析的群 ID、拉取状态与等待中的回调。 */
    @JvmStatic
    fun reset() {
        lastResolvedGroupId = null
        fetchInFlight = false
        listeners.clear()
    }

    /**
     * 就绪后回调；若本轮已拿到非空 groupId 则立即回调，否则等接口回调再通知。
     */
    @JvmStatic
    fun whenReady(onReady: (String) -> Unit) {
        val cached = currentGroupId()
        // After an empty result, the callback is queued again and a new fetch can start.
        if (cached.isNotEmpty()) {
            deliver(onReady, cached)
            return
        }
        listeners.add(onReady)
        if (!fetchInFlight) {
            fetchInFlight = true
            ThreeManageGroupHelper.fetchAndUpdate("ThreeManageGroupReadiness.whenReady", null)
        }
    }

    private fun deliver(callback: (String) -> Unit, groupId: String) {
        // On the main thread the callback runs inline; on any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback(groupId)
        } else {
            mainHandler.post { callback(groupId) }
        }
    }
}
