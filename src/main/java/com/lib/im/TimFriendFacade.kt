/*
 * Implements the friend interface on top of the Tencent IM SDK's friendship manager. Each method
 * checks the login state, normalizes and validates the target id, and then issues one or more
 * asynchronous SDK calls. It turns the SDK callbacks into the interface's plain Kotlin callbacks.
 * SDK outcomes reach the caller through runOnMain, which runs the callback inline when already on
 * the main thread and otherwise posts it to one shared main-looper Handler. addFriend also maps
 * SDK result codes to legacy numeric codes, and fetchUserRelation joins two parallel lookups with
 * a countdown.
 */
package com.lib.im

import android.os.Handler
import android.os.Looper
import com.common.core.im.facade.IImFriendFacade
import com.common.core.im.model.ImAddFriendResult
import com.common.core.im.model.ImIdentifier
import com.common.core.im.trace.AddFriendTimSyncTrace
import com.lib.im.conversation.TimConversationId
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter

/**
 * Holds no state apart from the Handler, and every call reads the login state fresh, so the
 * singleton can be called from any thread.
 */
object TimFriendFacade : IImFriendFacade {
    /**
     * Bound to the main looper, so any block posted to it runs on the UI thread; only runOnMain
     * uses it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Not cached, so a logout between calls is seen by the next call.
     */
    private fun isLoggedIn(): Boolean = TUILogin.isUserLogined()

    /**
     * Every path, including the early rejection, routes the callback through runOnMain, so the
     * result always arrives on the main thread and exactly once.
     */
    override fun addFriend(userId: Int, request: String, callback: (ImAddFriendResult) -> Unit) {
        // Zero or negative ids are rejected before the SDK is touched; for example, userId=0
        // yields success=false with legacy code 102.
        if (userId <= 0) {
            AddFriendTimSyncTrace.warn("tim_addFriend_invalid", "userId=$userId")
            runOnMain { callback(ImAddFriendResult(false, 102, "参数错误")) }
            return
        }
        // The login check and the SDK call both run inside runOnMain, so when called off the main
        // thread the login state is read only when the posted block runs.
        runOnMain {
            if (!isLoggedIn()) {
                AddFriendTimSyncTrace.warn("tim_addFriend_skip", "reason=TIM未登录 userId=$userId")
                callback(ImAddFriendResult(false, 101, "腾讯 IM 未登录"))
                return@runOnMain
            }
            // The numeric id becomes the SDK's string user id, so 42 becomes "42". The request
            // text is the add wording, and the type asks for a two-way friendship.
            val application = V2TIMFriendAddApplication(userId.toString()).apply {
                addWording = request
                addSource = "AddSource_Type_Android"
                addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH
            }
            AddFriendTimSyncTrace.event("tim_addFriend_start", "userId=$userId")
            V2TIMManager.getFriendshipManager().addFriend(
                application,
                object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                    // An SDK success can still carry a non-zero per-user result code, so the
                    // result goes through mapTimAddFriendResult before the callback.
                    override fun onSuccess(result: V2TIMFriendOperationResult) {
                        val mapped = mapTimAddFriendResult(result)
                        AddFriendTimSyncTrace.event(
                            "tim_addFriend_done",
                            "userId=$userId resultCode=${result.resultCode} resultInfo=${result.resultInfo ?: ""} " +
                                "legacyCode=${mapped.legacyCode} success=${mapped.success} msg=${mapped.message ?: ""}"
                        )
                        callback(mapped)
                    }

                    // SDK-level failures always become legacy code 103, using the converted
                    // message or a fixed fallback text when the converter returns an empty string.
                    override fun onError(code: Int, desc: String?) {
                        val msg = ErrorMessageConverter.convertIMError(code, desc ?: "")
                        AddFriendTimSyncTrace.warn("tim_addFriend_error", "userId=$userId code=$code desc=$msg")
                        callback(ImAddFriendResult(false, 103, msg.ifEmpty { "添加失败" }))
                    }
                },
            )
        }
    }

    /**
     * Resolves to null when not logged in, for an invalid id, on an SDK error, on a non-zero
     * per-user result code, or when there is no remark. The early null is invoked directly on the
     * caller's thread, while SDK outcomes go through runOnMain.
     */
    override fun fetchFriendRemark(userId: String, callback: (String?) -> Unit) {
        val targetId = ImIdentifier.normalizedTargetId(userId)
        if (!isLoggedIn() || !ImIdentifier.isValidTargetId(targetId)) {
            callback(null)
            return
        }
        V2TIMManager.getFriendshipManager().getFriendsInfo(
            listOf(targetId),
            object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                override fun onSuccess(result: List<V2TIMFriendInfoResult>?) {
                    // Only the first entry matters because exactly one id was queried, and an
                    // entry with a non-zero resultCode is discarded.
                    val remark = result?.firstOrNull()
                        ?.takeIf { it.resultCode == 0 }
                        ?.friendInfo
                        ?.friendRemark
                    runOnMain { callback(remark) }
                }

                override fun onError(code: Int, desc: String?) {
                    runOnMain { callback(null) }
                }
            },
        )
    }

    /**
     * Writes only the remark on a fresh friend-info object keyed by the normalized id. The
     * optional callback receives (true, null) or (false, message).
     */
    override fun setFriendRemark(userId: String, remark: String, callback: ((Boolean, String?) -> Unit)?) {
        val targetId = ImIdentifier.normalizedTargetId(userId)
        if (!isLoggedIn() || !ImIdentifier.isValidTargetId(targetId)) {
            callback?.invoke(false, "IM 未登录")
            return
        }
        val info = V2TIMFriendInfo().apply {
            userID = targetId
            friendRemark = remark
        }
        V2TIMManager.getFriendshipManager().setFriendInfo(
            info,
            object : V2TIMCallback {
                override fun onSuccess() {
                    runOnMain { callback?.invoke(true, null) }
                }

                override fun onError(code: Int, desc: String?) {
                    // The SDK's desc is passed through unconverted, and the fixed text applies
                    // only when desc is null.
                    runOnMain { callback?.invoke(false, desc ?: "设置备注失败") }
                }
            },
        )
    }

    /**
     * Chains two SDK calls: first a two-way removal from the friend list, then deletion of the
     * conversation. The callback reports true only after both succeed.
     */
    override fun deleteFriend(userId: String, callback: ((Boolean, String?) -> Unit)?) {
        val targetId = ImIdentifier.normalizedTargetId(userId)
        if (!isLoggedIn() || !ImIdentifier.isValidTargetId(targetId)) {
            callback?.invoke(false, "IM 未登录")
            return
        }
        // Built before any SDK call, so an id that yields no conversation id aborts without
        // removing the friend.
        val conversationId = TimConversationId.of(false, targetId)
        if (conversationId == null) {
            callback?.invoke(false, "会话 ID 无效")
            return
        }
        V2TIMManager.getFriendshipManager().deleteFromFriendList(
            listOf(targetId),
            V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
            object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                // The per-user operation results are not inspected, so any onSuccess moves on to
                // deleting the conversation. If that second step fails, the friend is already
                // removed, but the callback reports false with the conversation error.
                override fun onSuccess(result: List<V2TIMFriendOperationResult>?) {
                    V2TIMManager.getConversationManager().deleteConversation(
                        conversationId,
                        object : V2TIMCallback {
                            override fun onSuccess() {
                                runOnMain { callback?.invoke(true, null) }
                            }

                            override fun onError(code: Int, desc: String?) {
                                runOnMain { callback?.invoke(false, desc ?: "删除聊天记录失败") }
                            }
                        },
                    )
                }

                override fun onError(code: Int, desc: String?) {
                    runOnMain { callback?.invoke(false, desc ?: "删除好友失败") }
                }
            },
        )
    }

    /**
     * Fetches the whole blacklist and searches it locally for the normalized id. Every failure,
     * including not being logged in, collapses to false, so false does not distinguish "not
     * blocked" from "unknown".
     */
    override fun fetchUserBlacklisted(userId: String, callback: (Boolean) -> Unit) {
        val targetId = ImIdentifier.normalizedTargetId(userId)
        if (!isLoggedIn() || !ImIdentifier.isValidTargetId(targetId)) {
            callback(false)
            return
        }
        V2TIMManager.getFriendshipManager().getBlackList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
            override fun onSuccess(result: List<V2TIMFriendInfo>?) {
                // Comparing with true turns a null list into false.
                val blocked = result?.any { it.userID == targetId } == true
                runOnMain { callback(blocked) }
            }

            override fun onError(code: Int, desc: String?) {
                runOnMain { callback(false) }
            }
        })
    }

    /**
     * Runs the friend lookup and the blacklist lookup concurrently and reports (isFriend,
     * isBlocked, remark) once, after both have finished. A failed lookup leaves its defaults of
     * false or null in place.
     */
    override fun fetchUserRelation(
        userId: String,
        callback: (Boolean, Boolean, String?) -> Unit,
    ) {
        val targetId = ImIdentifier.normalizedTargetId(userId)
        if (!isLoggedIn() || !ImIdentifier.isValidTargetId(targetId)) {
            callback(false, false, null)
            return
        }
        var isFriend = false
        var isBlocked = false
        var remark: String? = null
        // Counts the outstanding lookups captured by both callbacks. Each success or error path
        // must call completeIfReady exactly once, or the result is never delivered.
        var pending = 2

        // Reports once both the friend lookup and the blacklist lookup have finished.
        fun completeIfReady() {
            // Only the decrement that reaches zero fires the callback. For example, if the
            // blacklist returns first the count goes 2 to 1, and when the friend info then returns
            // it goes 1 to 0 and the result is reported.
            pending -= 1
            if (pending == 0) {
                runOnMain { callback(isFriend, isBlocked, remark) }
            }
        }

        V2TIMManager.getFriendshipManager().getFriendsInfo(
            listOf(targetId),
            object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                override fun onSuccess(result: List<V2TIMFriendInfoResult>?) {
                    val success = result?.firstOrNull()?.takeIf { it.resultCode == 0 }
                    if (success != null) {
                        val relation = success.relation
                        // Only a one-way relation in the caller's own list or a two-way relation
                        // counts as a friend; every other relation value leaves isFriend false.
                        isFriend = relation == V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST ||
                            relation == V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                        // The remark is read only for friends, so a non-friend always reports a
                        // null remark.
                        if (isFriend) {
                            remark = success.friendInfo?.friendRemark
                        }
                    }
                    completeIfReady()
                }

                override fun onError(code: Int, desc: String?) {
                    completeIfReady()
                }
            },
        )
        V2TIMManager.getFriendshipManager().getBlackList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
            override fun onSuccess(result: List<V2TIMFriendInfo>?) {
                isBlocked = result?.any { it.userID == targetId } == true
                completeIfReady()
            }

            override fun onError(code: Int, desc: String?) {
                completeIfReady()
            }
        })
    }

    /**
     * The flag chooses between adding to and removing from the blacklist. Both branches send a
     * single-id list, ignore the per-user results and report true on any SDK success.
     */
    override fun setUserBlacklisted(userId: String, blacklisted: Boolean, callback: ((Boolean, String?) -> Unit)?) {
        val targetId = ImIdentifier.normalizedTargetId(userId)
        if (!isLoggedIn() || !ImIdentifier.isValidTargetId(targetId)) {
            callback?.invoke(false, "IM 未登录")
            return
        }
        if (blacklisted) {
            V2TIMManager.getFriendshipManager().addToBlackList(
                listOf(targetId),
                object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                    override fun onSuccess(result: List<V2TIMFriendOperationResult>?) {
                        runOnMain { callback?.invoke(true, null) }
                    }

                    override fun onError(code: Int, desc: String?) {
                        runOnMain { callback?.invoke(false, desc ?: "加入黑名单失败") }
                    }
                },
            )
        } else {
            V2TIMManager.getFriendshipManager().deleteFromBlackList(
                listOf(targetId),
                object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                    override fun onSuccess(result: List<V2TIMFriendOperationResult>?) {
                        runOnMain { callback?.invoke(true, null) }
                    }

                    override fun onError(code: Int, desc: String?) {
                        runOnMain { callback?.invoke(false, desc ?: "移出黑名单失败") }
                    }
                },
            )
        }
    }

    /**
     * Compares loopers to choose how to run the block. On the main thread it runs synchronously,
     * keeping its order with the surrounding code; on any other thread it is posted to mainHandler
     * and runs later in queue order.
     */
    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * Maps by resultCode first and then by the resultInfo string. Code 0 gives success with code
     * 0, and 30539 gives failure with legacy code 104 and a fixed message. For any other code, the
     * exact existing-friend info string gives 105, and anything else gives 103 with the converted
     * message or a fallback.
     */
    private fun mapTimAddFriendResult(result: V2TIMFriendOperationResult): ImAddFriendResult {
        val code = result.resultCode
        // A null info becomes an empty string, so both the string match and the converter receive
        // a non-null value.
        val info = result.resultInfo ?: ""
        return when (code) {
            0 -> ImAddFriendResult(true, 0)
            30539 -> ImAddFriendResult(false, 104, "验证请求发送成功")
            else -> when (info) {
                "Err_SNS_FriendAdd_Friend_Exist" ->
                    ImAddFriendResult(false, 105, "你们已经是好友关系")
                else -> {
                    val msg = ErrorMessageConverter.convertIMError(code, info)
                    ImAddFriendResult(false, 103, msg.ifEmpty { "添加失败" })
                }
            }
        }
    }
}
