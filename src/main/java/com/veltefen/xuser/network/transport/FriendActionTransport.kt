/*
 * Sends friend actions (add, like, block, remark, settings, delete) as form POSTs through the
 * NetClient registered as "LegacyAppSet", and writes each outcome back onto the task that asked
 * for it. Each public entry point blocks the calling thread with runBlocking until the response
 * arrives. On success, an action-specific step updates FriendActionSession first, and then
 * applySuccess marks the task. On error, applyFailure may start a login, undoes like state in the
 * session for like tasks, and then marks the task failed. If no client is registered, the task
 * fails with code -1 and NO_NET and no request is sent.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.im.trace.AddFriendTimSyncTrace
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddFriendTask
import com.veltefen.xuser.network.http.BlackOptTask
import com.veltefen.xuser.network.http.DelFriendTask
import com.veltefen.xuser.network.http.FriendSettingTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LikeCustomerTask
import com.veltefen.xuser.network.http.LikeFriendTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetRemarkTask
import com.veltefen.xuser.network.session.FriendActionSession
import com.daltenex.utils.LogUtil

import kotlinx.coroutines.runBlocking

object FriendActionTransport {
    @JvmStatic
    @Throws(InterruptedException::class)
    fun addFriendViaNetClient(task: AddFriendTask) {
        // A null request message is traced as empty, and only its first 40 characters are logged.
        AddFriendTimSyncTrace.event(
            "platform_add_friend_start",
            "friend=${task.friendUserId} msg=${(task.requestMessage ?: "").take(40)}"
        )
        // The client is looked up on every call. When it is missing, the start event above is
        // paired with a fail event, and the method returns before building any form.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            AddFriendTimSyncTrace.warn("platform_add_friend_fail", "reason=网络未初始化")
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        // Blocks the current thread until await returns, so the task has its result by the time
        // this method returns.
        runBlocking {
            when (
                val state = client.postFormAsync(
                    "/friend/add_friend",
                    LegacyPlatformFormBuilder.fromPlatformTask(task),
                    "add_friend",
                    JSONObject::class.java
                ).await()
            ) {
                is NetState.Success -> {
                    AddFriendTimSyncTrace.event("platform_add_friend_ok", "code=0 friend=${task.friendUserId}")
                    // The session is updated before the task is marked successful, so the new
                    // friend is already in the session when the task's success is applied.
                    onPlatformFriendEstablished(task)
                    applySuccess(task)
                }
                is NetState.Error -> {
                    // 105: already friends; 104 and 221 count as soft success; anything else fails
                    when {
                        // Code 105 is the only error code that also updates the session, through
                        // the alreadyFriend branch.
                        state.code == 105 -> {
                            AddFriendTimSyncTrace.event(
                                "platform_add_friend_already",
                                "code=${state.code} friend=${task.friendUserId} msg=${state.messageOf(client.spec)}"
                            )
                            onPlatformFriendEstablished(task, alreadyFriend = true)
                            applyAddFriendSoftSuccess(task, state.code, state.messageOf(client.spec))
                        }
                        // For example, code 500 lands here and fails the task with ERROR, while
                        // 104 or 221 skip this branch and reach the soft-success branch below.
                        state.code != 104 && state.code != 221 -> {
                            AddFriendTimSyncTrace.warn(
                                "platform_add_friend_fail",
                                "code=${state.code} friend=${task.friendUserId} msg=${state.messageOf(client.spec)}"
                            )
                            applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                        }
                        else -> {
                            AddFriendTimSyncTrace.event(
                                "platform_add_friend_soft",
                                "code=${state.code} friend=${task.friendUserId} msg=${state.messageOf(client.spec)}"
                            )
                            // This soft success leaves FriendActionSession unchanged, unlike the
                            // 105 branch.
                            applyAddFriendSoftSuccess(task, state.code, state.messageOf(client.spec))
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses between the session's already-friend update and its newly-established update, and
     * traces which one was taken.
     */
    private fun onPlatformFriendEstablished(task: AddFriendTask, alreadyFriend: Boolean = false) {
        val friendId = task.getFriendUserId()
        AddFriendTimSyncTrace.event(
            "platform_friend_established",
            "friend=$friendId alreadyFriend=$alreadyFriend"
        )
        if (alreadyFriend) {
            FriendActionSession.applyAddFriendAlreadyFriend(task)
        } else {
            FriendActionSession.applyAddFriendEstablished(task)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun likeCustomerViaNetClient(task: LikeCustomerTask) {
        // The like callback takes no response body, which is why this goes through postLike rather
        // than postJson.
        postLike(task, "/friend/like_customer", "like_customer", "LikeCustomerTransport") {
            FriendActionSession.applyLikeCustomer(task)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun likeFriendViaNetClient(task: LikeFriendTask) {
        postLike(task, "/friend/like_friend", "like_friend", "LikeFriendTransport") {
            FriendActionSession.applyLikeFriend(task)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun blackOptViaNetClient(task: BlackOptTask) {
        // Blocking and remark changes share one endpoint and one source name; only the form built
        // from each task tells the server which change is meant.
        postJson(task, "/friend/setting_friend", "setting_friend", "BlackOptTransport") {
            FriendActionSession.applyBlackOpt(task)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setRemarkViaNetClient(task: SetRemarkTask) {
        postJson(task, "/friend/setting_friend", "setting_friend", "SetRemarkTransport") {
            FriendActionSession.applySetRemark(task)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun friendSettingViaNetClient(task: FriendSettingTask) {
        // Applies no session change on success; only the task is marked.
        postEmpty(task, "/friend/setting_friend", "setting_friend", "FriendSettingTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun delFriendViaNetClient(task: DelFriendTask) {
        postJson(task, "/friend/del_friend", "del_friend", "DelFriendTransport") {
            FriendActionSession.applyDelFriend(task)
        }
    }

    @Throws(InterruptedException::class)
    private fun postEmpty(task: HttpTask, path: String, from: String, logTag: String) {
        // Delegates to postJson with a callback that does nothing, so success and failure handling
        // stay the same as for the other JSON posts.
        postJson(task, path, from, logTag) { }
    }

    @Throws(InterruptedException::class)
    private fun postJson(task: HttpTask, path: String, from: String, logTag: String, onSuccess: (JSONObject) -> Unit) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(logTag, "POST $path start")
        runBlocking {
            when (
                val state = client.postFormAsync(
                    path,
                    LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                    from,
                    JSONObject::class.java
                ).await()
            ) {
                is NetState.Success -> {
                    // A null response body is replaced by an empty JSONObject, so onSuccess never
                    // receives null. The callback runs before applySuccess.
                    onSuccess(state.data ?: JSONObject())
                    applySuccess(task)
                    LogUtil.i(logTag, "POST $path ok")
                }
                is NetState.Error -> {
                    LogUtil.i(logTag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                    applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
            }
        }
    }

    @Throws(InterruptedException::class)
    private fun postLike(task: HttpTask, path: String, from: String, logTag: String, onSuccess: () -> Unit) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(logTag, "POST $path start")
        runBlocking {
            when (
                val state = client.postFormAsync(
                    path,
                    LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                    from,
                    JSONObject::class.java
                ).await()
            ) {
                is NetState.Success -> {
                    onSuccess()
                    applySuccess(task)
                    LogUtil.i(logTag, "POST $path ok")
                }
                is NetState.Error -> {
                    LogUtil.i(logTag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                    applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
            }
        }
    }

    /**
     * Only add-friend tasks have a soft-success path; the code and message are passed on
     * unchanged.
     */
    private fun applyAddFriendSoftSuccess(task: AddFriendTask, code: Int, message: String) {
        task.applyTransportSoftSuccess(code, message)
    }

    private fun applySuccess(task: HttpTask) {
        // Matches only the seven task types handled here; a task of any other type is left
        // unmarked.
        when (task) {
            is AddFriendTask -> task.applyTransportSuccess()
            is LikeCustomerTask -> task.applyTransportSuccess()
            is LikeFriendTask -> task.applyTransportSuccess()
            is BlackOptTask -> task.applyTransportSuccess()
            is DelFriendTask -> task.applyTransportSuccess()
            is SetRemarkTask -> task.applyTransportSuccess()
            is FriendSettingTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(
        task: HttpTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // A token error triggers a login for this task, and the failure is still applied to the
        // task afterwards.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is AddFriendTask -> task.applyTransportFailure(code, message, resultCode)
            is LikeCustomerTask -> {
                // The session is reverted before the task is marked failed, so the like state is
                // already undone when the failure is observed.
                FriendActionSession.revertLike(task)
                task.applyTransportFailure(code, message, resultCode)
            }
            is LikeFriendTask -> {
                FriendActionSession.revertLikeFriend(task)
                task.applyTransportFailure(code, message, resultCode)
            }
            is BlackOptTask -> task.applyTransportFailure(code, message, resultCode)
            is DelFriendTask -> task.applyTransportFailure(code, message, resultCode)
            is SetRemarkTask -> task.applyTransportFailure(code, message, resultCode)
            is FriendSettingTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
