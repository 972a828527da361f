/*
 * Applies contact settings (remark, blacklist, friend deletion) through the IM facade from
 * ImRegistry. Only after the facade reports success does it copy the change into the user and
 * message DAOs and the UserDataContainer cache. Each setter first checks isTimReady; when that is
 * false the callback gets a failure with a message and nothing is sent. The callback then receives
 * the facade's success flag and error unchanged, after any local update. refreshFromTim loads the
 * stored user and delegates to UserProfileRelationCoordinator, forwarding the remark and blacklist
 * state to two separate callbacks.
 */
package com.veltefen.xuser.contact

import com.common.core.im.ImRegistry
import com.veltefen.xuser.common.UserDataContainer
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User

/**
 * Wrapper around [UserProfileRelationCoordinator] + [ImFacade].
 * Updates local DB and cache after TIM confirms remark, blacklist, or friendship changes.
 */
object ContactSettingTimCoordinator {

    /**
     * Called directly with false when IM is not ready; otherwise it is called from the facade's
     * completion, after any local write.
     */
    interface TimCallback {
        fun onResult(success: Boolean, errorMessage: String?)
    }

    interface RemarkCallback {
        fun onRemark(remark: String?)
    }

    interface BlacklistCallback {
        fun onBlacklisted(blacklisted: Boolean)
    }

    /**
     * isInstalled is checked first, so facade() is never reached when no IM implementation is
     * installed.
     */
    @JvmStatic
    fun isTimReady(): Boolean =
        ImRegistry.isInstalled() && ImRegistry.facade().isLoggedIn

    @JvmStatic
    fun refreshFromTim(
        userId: Int,
        onRemark: RemarkCallback,
        onBlacklisted: BlacklistCallback,
    ) {
        // Non-positive ids return at once and neither callback is invoked.
        if (userId <= 0) return
        val user = DAOFactory.getInstance().userDAO.getUser(userId)
        // The first lambda argument is ignored; the remark is delivered before the blacklist
        // state.
        UserProfileRelationCoordinator.refreshFriendRelation(userId, user) { _, blacklisted, remark ->
            onRemark.onRemark(remark)
            onBlacklisted.onBlacklisted(blacklisted)
        }
    }

    @JvmStatic
    fun setRemark(user: User, remark: String, callback: TimCallback) {
        if (!isTimReady()) {
            callback.onResult(false, "腾讯 IM 未登录")
            return
        }
        ImRegistry.facade().setFriendRemark(user.userId.toString(), remark) { success, error ->
            if (success) {
                // The in-memory user and the DB change only after remote success, so a failed call
                // leaves local state as it was.
                user.remark = remark
                DAOFactory.getInstance().userDAO.updateRemark(user)
            }
            callback.onResult(success, error)
        }
    }

    @JvmStatic
    fun setBlacklisted(user: User, blacklisted: Boolean, callback: TimCallback) {
        if (!isTimReady()) {
            callback.onResult(false, "腾讯 IM 未登录")
            return
        }
        ImRegistry.facade().setUserBlacklisted(user.userId.toString(), blacklisted) { success, error ->
            if (success) {
                applyLocalBlacklist(user, blacklisted)
            }
            callback.onResult(success, error)
        }
    }

    @JvmStatic
    fun deleteFriend(userId: Int, callback: TimCallback) {
        if (!isTimReady()) {
            callback.onResult(false, "腾讯 IM 未登录")
            return
        }
        ImRegistry.facade().deleteFriend(userId.toString()) { success, error ->
            if (success) {
                applyLocalDeleteFriend(userId)
            }
            callback.onResult(success, error)
        }
    }

    private fun applyLocalBlacklist(user: User, blacklisted: Boolean) {
        user.inBlack = blacklisted
        // Blacklisting drops the user from the in-memory container. blackUser is written in both
        // directions, and un-blacklisting also sets the friend flag back to 1.
        if (blacklisted) {
            UserDataContainer.getInstance().delUser(user.userId)
        }
        DAOFactory.getInstance().userDAO.blackUser(user)
        if (!blacklisted) {
            DAOFactory.getInstance().userDAO.setIsFriend(user.userId, 1)
        }
    }

    private fun applyLocalDeleteFriend(userId: Int) {
        val userDAO = DAOFactory.getInstance().userDAO
        val msgDAO = DAOFactory.getInstance().msgDAO

        // A new User that carries only the id is passed to delete, so the row does not have to be
        // loaded first.
        val user = User()
        user.userId = userId
        userDAO.delete(user)
        // The friend flag is also cleared to 0 and the cache entry removed, then the one-to-one
        // messages and the last-message entry for this user are deleted.
        userDAO.setIsFriend(userId, 0)
        UserDataContainer.getInstance().delUser(userId)
        // 1 = peer (one-to-one) chat type
        msgDAO.delMsgBySrcId(userId, 1)
        msgDAO.delLastMessage(userId, 1)
    }
}
