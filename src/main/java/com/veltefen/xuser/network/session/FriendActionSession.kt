/*
 * Mirrors friend and customer actions into local storage. Likes, blocking, deletion, remarks and
 * new friendships each map to user DAO calls, and blocking and deletion also update the in-memory
 * user container.
 */
package com.veltefen.xuser.network.session

import com.veltefen.xuser.common.UserDataContainer
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.AddFriendTask
import com.veltefen.xuser.network.http.BlackOptTask
import com.veltefen.xuser.network.http.DelFriendTask
import com.veltefen.xuser.network.http.LikeCustomerTask
import com.veltefen.xuser.network.http.LikeFriendTask
import com.veltefen.xuser.network.http.SetRemarkTask

/**
 * 好友/客户关系写路径落点。
 */
object FriendActionSession {
    @JvmStatic
    fun applyLikeCustomer(task: LikeCustomerTask) {
        DAOFactory.getInstance().userDAO.optLike(task.user)
    }

    @JvmStatic
    fun applyLikeFriend(task: LikeFriendTask) {
        DAOFactory.getInstance().userDAO.optLike(task.user)
    }

    @JvmStatic
    fun revertLike(task: LikeCustomerTask) {
        // Inverts isLike in memory only, so calling it twice restores the original value; nothing
        // is written to the database here.
        task.user.isLike = !task.user.isLike
    }

    @JvmStatic
    fun revertLikeFriend(task: LikeFriendTask) {
        task.user.isLike = !task.user.isLike
    }

    @JvmStatic
    fun applyBlackOpt(task: BlackOptTask) {
        // The user is dropped from the in-memory container before being marked as blocked in the
        // user table.
        UserDataContainer.getInstance().delUser(task.user.userId)
        DAOFactory.getInstance().userDAO.blackUser(task.user)
    }

    @JvmStatic
    fun applyDelFriend(task: DelFriendTask) {
        val statusRaw = task.fields["status"]
        // Only a numeric "status" is acted on; an absent or non-numeric value, or any number other
        // than 1 or 2, makes this a no-op.
        if (statusRaw !is Number) {
            return
        }
        when (statusRaw.toInt()) {
            // Status 1 removes the user row, the cached user and that user's messages looked up by
            // source id, while status 2 only updates the blacklist state.
            1 -> {
                val user = User()
                user.userId = task.userId
                DAOFactory.getInstance().userDAO.delete(user)
                UserDataContainer.getInstance().delUser(task.userId)
                DAOFactory.getInstance().msgDAO.delMsgBySrcId(task.userId, 1)
            }
            2 -> {
                DAOFactory.getInstance().userDAO.optBlackList(task.userId, 1)
            }
        }
    }

    @JvmStatic
    fun applySetRemark(task: SetRemarkTask) {
        // A null user skips the remark update.
        task.user?.let { DAOFactory.getInstance().userDAO.updateRemark(it) }
    }

    /** 将对方标记为好友，并触发好友列表增量同步。 */
    @JvmStatic
    fun applyAddFriendEstablished(task: AddFriendTask) {
        DAOFactory.getInstance().userDAO.setIsFriend(task.friendUserId, 1)
        MyFriend2Session.scheduleIncrementalSync()
    }

    @JvmStatic
    fun applyAddFriendAlreadyFriend(task: AddFriendTask) {
        // An already-friend reply is handled exactly like a new friendship, including the
        // incremental sync.
        applyAddFriendEstablished(task)
    }
}
