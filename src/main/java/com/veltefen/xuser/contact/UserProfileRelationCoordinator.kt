/*
 * Reports a user's friend, blacklist and remark state through one callback. A non-positive id
 * gives false, false, null before readiness is checked. A null fallback also gives false, false,
 * null when TIM is not ready.
 */
package com.veltefen.xuser.contact

import com.common.core.im.ImRegistry
import com.veltefen.xuser.model.User

/**
 * 资料页关系：TIM 就绪时从 IM 获取好友/黑名单/备注，否则使用本地 fallback。
 */
object UserProfileRelationCoordinator {

    /**
     * As a fun interface, Kotlin callers can pass a lambda.
     */
    fun interface RelationCallback {
        fun onRelation(isFriend: Boolean, isBlacklisted: Boolean, remark: String?)
    }

    @JvmStatic
    fun refreshFriendRelation(
        userId: Int,
        fallback: User?,
        callback: RelationCallback
    ) {
        if (userId <= 0) {
            callback.onRelation(false, false, null)
            return
        }
        if (!ContactSettingTimCoordinator.isTimReady()) {
            callback.onRelation(
                fallback?.isFriend == true,
                fallback?.inBlack == true,
                fallback?.remark
            )
            return
        }
        // The id is sent as its decimal string; which thread the callback runs on depends on the
        // facade.
        ImRegistry.facade().fetchUserRelation(userId.toString()) { isFriend, isBlacklisted, remark ->
            callback.onRelation(isFriend, isBlacklisted, remark)
        }
    }
}
