/*
 * Fans out a quit group id to each registered Listener, held in a copy-on-write set so listeners
 * may add or remove themselves mid-dispatch.
 */
package com.veltefen.xuser.network.http

import java.util.concurrent.CopyOnWriteArraySet

/**
 * 退群通知：把退出的群 id 分发给已登记的监听者。
 */
object TimGroupQuitNotifier {

    fun interface Listener {
        fun onGroupQuit(groupId: Int)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyGroupQuit(groupId: Int) {
        // Ids of zero or below are dropped unsent.
        if (groupId <= 0) return
        for (listener in listeners) {
            listener.onGroupQuit(groupId)
        }
    }
}
