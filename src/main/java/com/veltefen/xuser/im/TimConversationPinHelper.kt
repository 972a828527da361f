/*
 * Keeps a conversation's pinned state in step between the IM facade from ImRegistry and the local
 * group table. Every method first checks the facade's login state. When logged out, loads fall
 * back to a local value and syncs report false without calling the IM. Group methods pass true as
 * the facade's first argument and C2C methods pass false, with the numeric id sent as a string.
 * Results come back only through the two callback interfaces.
 */
package com.veltefen.xuser.im

import com.common.core.im.ImRegistry
import com.veltefen.xuser.database.dao.DAOFactory

/**
 * 会话置顶同步辅助类
 * 用于同步腾讯云IM会话置顶状态和本地数据库
 */
object TimConversationPinHelper {

    /**
     * 从腾讯云IM查询群会话置顶状态，未登录时读取本地数据库
     * @param groupId 群ID
     * @param callback 查询结果回调
     */
    @JvmStatic
    fun loadGroupPinnedFromTim(groupId: Int, callback: PinnedCallback) {
        val im = ImRegistry.facade()
        // Logged out, the IM can't be asked, so the answer comes from the stored stick flag, and a
        // group missing locally reads as not pinned.
        if (!im.isLoggedIn) {
            val group = DAOFactory.getInstance().groupDAO.getGroup(groupId)
            callback.onResult(group?.stick ?: false)
            return
        }

        im.queryConversationPinned(true, "" + groupId) { isPinned ->
            val group = DAOFactory.getInstance().groupDAO.getGroup(groupId)
            // Only a mismatch is written back, so the remote answer corrects the local row; a
            // group missing locally is not created, but the IM result is still reported.
            if (group != null && group.stick != isPinned) {
                group.stick = isPinned
                DAOFactory.getInstance().groupDAO.updateParams(groupId, null, isPinned, null, null)
            }
            callback.onResult(isPinned)
        }
    }

    /**
     * 将群消息置顶状态同步到腾讯云IM
     * @param groupId 群消息ID
     * @param isPinned 是否置顶
     * @param callback 同步结果回调
     */
    @JvmStatic
    @JvmOverloads
    fun syncGroupPinToTim(
        groupId: Int, isPinned: Boolean,
        callback: PinSyncCallback? = null
    ) {
        val im = ImRegistry.facade()
        if (!im.isLoggedIn) {
            // Failure is reported without reaching the IM, and the local row is left unchanged
            // here.
            callback?.onResult(false)
            return
        }

        // The true here versus false in the C2C methods is the only thing that tells the facade a
        // target is a group rather than a user.
        im.pinConversation(true, "" + groupId, isPinned) { success ->
            callback?.onResult(success)
        }
    }

    /**
     * 从腾讯云IM查询C2C会话置顶状态
     * @param userId 用户ID
     * @param callback 查询结果回调
     */
    @JvmStatic
    fun loadC2CPinnedFromTim(userId: Int, callback: PinnedCallback) {
        val im = ImRegistry.facade()
        if (!im.isLoggedIn) {
            // C2C has no local fallback, so a logged-out load always reports not pinned.
            callback.onResult(false)
            return
        }

        im.queryConversationPinned(false, "" + userId) { isPinned ->
            callback.onResult(isPinned)
        }
    }

    /**
     * 将C2C会话置顶状态同步到腾讯云IM
     * @param userId 用户ID
     * @param isPinned 是否置顶
     * @param callback 同步结果回调
     */
    @JvmStatic
    @JvmOverloads
    fun syncC2CPinToTim(
        userId: Int, isPinned: Boolean,
        callback: PinSyncCallback? = null
    ) {
        val im = ImRegistry.facade()
        if (!im.isLoggedIn) {
            callback?.onResult(false)
            return
        }

        im.pinConversation(false, "" + userId, isPinned) { success ->
            callback?.onResult(success)
        }
    }

    /**
     * 置顶状态回调接口
     */
    interface PinnedCallback {
        fun onResult(isPinned: Boolean)
    }

    /**
     * 同步结果回调接口
     */
    interface PinSyncCallback {
        fun onResult(success: Boolean)
    }
}
