package com.common.core.im.facade

import com.common.core.im.model.ImAddFriendResult

/**
 * 好友域：加好友 / 备注 / 删除 / 拉备注 / 关系查询 / 黑名单读写。
 */
interface IImFriendFacade {

    /**
     * 发起加好友请求，结果经 [callback] 回调。
     */
    fun addFriend(
        userId: Int,
        request: String,
        callback: (ImAddFriendResult) -> Unit,
    )

    /**
     * 拉取好友备注。
     */
    fun fetchFriendRemark(userId: String, callback: (String?) -> Unit)

    /**
     * 拉取当前用户是否把 [userId] 加入黑名单。
     */
    fun fetchUserBlacklisted(userId: String, callback: (Boolean) -> Unit)

    /**
     * 把 [userId] 加入/移除黑名单。
     */
    fun setUserBlacklisted(
        userId: String,
        blacklisted: Boolean,
        callback: ((isSuccess: Boolean, msg: String?) -> Unit)? = null,
    )

    /**
     * 修改好友备注。
     */
    fun setFriendRemark(
        userId: String,
        remark: String,
        callback: ((isSuccess: Boolean, msg: String?) -> Unit)? = null,
    )

    /**
     * 删除好友。
     */
    fun deleteFriend(
        userId: String,
        callback: ((isSuccess: Boolean, msg: String?) -> Unit)? = null,
    )

    /**
     * 查询当前用户与 [userId] 的关系，结果到达后回调。
     */
    fun fetchUserRelation(
        userId: String,
        callback: (isBlocked: Boolean, isFriend: Boolean, remark: String?) -> Unit,
    )
}
