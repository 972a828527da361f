/*
 * Fetches a group's announcement through the IM SDK and watches for changes to it. Either way, the
 * text is reported as a snapshot of the trimmed text with an MD5 hex version, or null when there
 * is none. Callers register callbacks per normalized group ID through listen. One shared SDK group
 * listener is added with the first callback and removed once the map empties, and it forwards
 * notification changes to that group's callbacks.
 */
package com.lib.im.conversation

import com.common.core.im.model.ImIdentifier
import com.common.core.im.provider.TimGroupNoticeSnapshot
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 拉取群 [V2TIMGroupInfo.getNotification] 并监听 [V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION] 变更。
 */
object GroupNotificationMonitor {

    /**
     * Keyed by normalized group ID. Empty sets are removed, so an empty map means nobody is
     * watching.
     */
    internal val listeners = ConcurrentHashMap<String, CopyOnWriteArraySet<(TimGroupNoticeSnapshot?) -> Unit>>()
    /**
     * Records whether groupListener is currently added to the SDK, so it is added and removed at
     * most once per registration cycle.
     */
    private var registered = false

    private val groupListener = object : V2TIMGroupListener() {
        override fun onGroupInfoChanged(groupID: String?, changeInfoList: MutableList<V2TIMGroupChangeInfo>?) {
            // The ID is normalized the same way as the keys stored by listen, so the lookup
            // matches.
            val gid = ImIdentifier.normalizedTimGroupId(groupID)
            if (gid.isEmpty()) return
            val list = changeInfoList.orEmpty()
            if (list.isEmpty()) return
            val watchers = listeners[gid] ?: return
            // Only the first notification-type change in a batch is dispatched; the loop returns
            // right after it.
            for (change in list) {
                if (change.type != V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION) continue
                // A cleared or whitespace-only announcement is delivered to watchers as null.
                val snapshot = snapshotFromNotification(change.value)
                for (listener in watchers) {
                    listener(snapshot)
                }
                return
            }
        }
    }

    /** 从 TIM 拉取当前群公告原文，并计算指纹 */
    fun fetch(groupId: String, callback: (TimGroupNoticeSnapshot?) -> Unit) {
        val gid = ImIdentifier.normalizedTimGroupId(groupId)
        // An unusable ID gets a null answer immediately, without an SDK request.
        if (gid.isEmpty()) {
            callback(null)
            return
        }
        V2TIMManager.getGroupManager().getGroupsInfo(
            listOf(gid),
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(result: List<V2TIMGroupInfoResult>?) {
                    // Only the first result is used. A nonzero resultCode or missing info yields
                    // null, the same answer as an empty announcement.
                    val notice = result?.firstOrNull()
                        ?.takeIf { it.resultCode == 0 }
                        ?.groupInfo
                        ?.notification
                    callback(snapshotFromNotification(notice))
                }

                override fun onError(code: Int, desc: String?) {
                    callback(null)
                }
            }
        )
    }

    /**
     * 监听 TIM 群公告变更；返回的函数用于取消监听。
     */
    fun listen(groupId: String, listener: (TimGroupNoticeSnapshot?) -> Unit): () -> Unit {
        val gid = ImIdentifier.normalizedTimGroupId(groupId)
        if (gid.isEmpty()) {
            // For an unusable ID, nothing is registered and the returned unsubscribe does nothing.
            return {}
        }
        // compute creates the set atomically. Because it is a set, adding the same lambda twice
        // keeps only one entry.
        listeners.compute(gid) { _, set ->
            (set ?: CopyOnWriteArraySet<(TimGroupNoticeSnapshot?) -> Unit>()).apply { add(listener) }
        }
        ensureRegistered()
        return {
            // Returning null from computeIfPresent removes the group's key. When the whole map is
            // empty, the SDK listener is removed too.
            listeners.computeIfPresent(gid) { _, set ->
                set.remove(listener)
                if (set.isEmpty()) null else set
            }
            if (listeners.isEmpty()) {
                unregisterIfNeeded()
            }
        }
    }

    internal fun snapshotFromNotification(notification: String?): TimGroupNoticeSnapshot? {
        // Trimming means texts that differ only in surrounding whitespace get the same version.
        val trimmed = notification?.trim().orEmpty()
        if (trimmed.isEmpty()) return null
        return TimGroupNoticeSnapshot(text = trimmed, version = md5(trimmed))
    }

    private fun ensureRegistered() {
        if (registered) return
        V2TIMManager.getInstance().addGroupListener(groupListener)
        registered = true
    }

    internal fun unregisterIfNeeded() {
        if (!registered) return
        V2TIMManager.getInstance().removeGroupListener(groupListener)
        registered = false
    }

    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // Each digest byte is formatted as two lowercase hex digits, with negative bytes treated
        // as unsigned, giving 32 characters in total.
        return md.digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
