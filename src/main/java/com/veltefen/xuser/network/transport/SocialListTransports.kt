/*
 * Runs social and circle HTTP tasks synchronously over the NetClient registered as "LegacyAppSet"
 * and writes each outcome back onto the task object. Each public entry point picks an endpoint
 * path, a form and a response callback, then hands off to one of three helpers: fetchJson or
 * fetchArray for reads that parse a JSON object or array, and postWrite for writes whose form is
 * built from the task itself. On success a helper first marks the task succeeded, then runs the
 * callback that copies the response into CircleMessageSession or SocialListSession. On error, or
 * when no client is registered, applyFailure records the failure and may start a re-login.
 * passAuthViaNetClient does not use these helpers and follows its own order of steps.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.CommentCircleMsgTask
import com.veltefen.xuser.network.http.CommentOpenSquareMsgTask
import com.veltefen.xuser.network.http.DelCircleCommentTask
import com.veltefen.xuser.network.http.DelCircleMsgTask
import com.veltefen.xuser.network.http.FriendCircleFollowCancleTask
import com.veltefen.xuser.network.http.FriendCircleFollowTask
import com.veltefen.xuser.network.http.GetCircleCommentTask
import com.veltefen.xuser.network.http.GetCircleMsgTask
import com.veltefen.xuser.network.http.GetCircleOneMsgTask
import com.veltefen.xuser.network.http.GetFavoritesTask
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask
import com.veltefen.xuser.network.http.GetGroupUsersTask
import com.veltefen.xuser.network.http.GetHealthCircleMsgTask
import com.veltefen.xuser.network.http.GetHealthCircleTopicTask
import com.veltefen.xuser.network.http.GetMyCircleMsgTask
import com.veltefen.xuser.network.http.GetMyFriendTask
import com.veltefen.xuser.network.http.GetOpenCommentTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PassAuthTask
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SendCircleMsgTask
import com.veltefen.xuser.network.http.SetFriendCircleCoverTask
import com.veltefen.xuser.network.session.CircleMessageSession
import com.veltefen.xuser.network.session.PassAuthSession
import com.veltefen.xuser.network.session.SocialListSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import kotlin.jvm.JvmStatic

/**
 * 通过注册表中的 NetClient 执行社交/圈子相关的旧任务，并把结果回写到任务上。
 */
object SocialListTransports {

    /**
     * Loads one circle message by the task's messageId.
     */
    @JvmStatic
    fun fetchCircleOneMsgViaNetClient(task: GetCircleOneMsgTask) {
        // The value returned by CircleMessageSession.applyCircleOneMsg is passed straight to the
        // task's chainUserListIfNeeded, so the task decides what happens next from that value.
        fetchJson(
            task = task,
            path = "/message/getmessage",
            from = "getmessage",
            tag = "GetCircleOneMsgTransport",
            params = ReadApiFormBuilders.circleOneMsg(task.messageId)
        ) { json ->
            val chained = CircleMessageSession.applyCircleOneMsg(task, json)
            task.chainUserListIfNeeded(chained)
        }
    }

    /**
     * Loads the health circle message list; the form is built from the task's own platform fields
     * rather than from a read-form builder.
     */
    @JvmStatic
    fun fetchHealthCircleMsgViaNetClient(task: GetHealthCircleMsgTask) {
        fetchJson(
            task = task,
            path = "/message/msg_list_tab",
            from = "msg_list_tab",
            tag = "GetHealthCircleMsgTransport",
            params = LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { json ->
            val chained = CircleMessageSession.applyHealthCircleMsg(task, json)
            task.chainUserListIfNeeded(chained)
        }
    }

    /**
     * Loads a page of friends' circle messages.
     */
    @JvmStatic
    fun fetchCircleFriendsViaNetClient(task: GetCircleMsgTask) {
        // The page size is fixed at 20 here, and the callback passes the session result to
        // chainUserListIfNeeded in the same way as the single-message load.
        fetchJson(
            task = task,
            path = "/message/getfriends",
            from = "getfriends",
            tag = "GetCircleMsgTransport",
            params = ReadApiFormBuilders.circleFriends(task.page, 20, task.userid, task.msgId)
        ) { json ->
            val chained = CircleMessageSession.applyCircleFriends(task, json)
            task.chainUserListIfNeeded(chained)
        }
    }

    /**
     * Loads the topic list as a JSON array.
     */
    @JvmStatic
    fun fetchHealthCircleTopicViaNetClient(task: GetHealthCircleTopicTask) {
        // No params are passed, so the default form is used: the common form built around the
        // token read from preferences when this call is made.
        fetchArray(
            task = task,
            path = "/message/topicdim",
            from = "topicdim",
            tag = "GetHealthCircleTopicTransport"
        ) { array ->
            CircleMessageSession.applyHealthCircleTopic(task, array)
        }
    }

    /**
     * Loads the current user's circle messages; the response goes to the session, and no chaining
     * step follows.
     */
    @JvmStatic
    fun fetchMyCircleMsgViaNetClient(task: GetMyCircleMsgTask) {
        fetchJson(
            task = task,
            path = "/message/getmessages",
            from = "getmessages",
            tag = "GetMyCircleMsgTransport",
            params = LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { json ->
            CircleMessageSession.applyMyCircleMsg(task, json)
        }
    }

    /**
     * Loads open-square comments as an array.
     */
    @JvmStatic
    fun fetchOpenCommentViaNetClient(task: GetOpenCommentTask) {
        // The task expects an org.json array, so the fastjson result is serialized to a string and
        // parsed again. A parse exception here is caught by fetchArray, and the task is still
        // marked succeeded.
        fetchArray(
            task = task,
            path = "/message/open_get_comment",
            from = "open_get_comment",
            tag = "GetOpenCommentTransport",
            params = LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { array ->
            task.applyTransportComments(org.json.JSONArray(array.toJSONString()))
        }
    }

    /**
     * Follows a user on the open square, then updates the local follow state.
     */
    @JvmStatic
    fun followOpenSquareViaNetClient(task: FriendCircleFollowTask) {
        // The local update only runs when guanzhuId parses as an Int. For example, "12" updates id
        // 12, while null or "abc" skips the update, yet the task has already been marked
        // succeeded.
        postWrite(
            task = task,
            path = "/message/open_follow",
            from = "open_follow",
            tag = "FriendCircleFollowTransport",
            onSuccess = {
                task.guanzhuId?.toIntOrNull()?.let { id ->
                    SocialListSession.applyOpenFollow(id, null, null)
                }
            }
        )
    }

    /**
     * Unfollows on the open square. The same guanzhuId parsing rule as for follow decides whether
     * SocialListSession is updated.
     */
    @JvmStatic
    fun unfollowOpenSquareViaNetClient(task: FriendCircleFollowCancleTask) {
        postWrite(
            task = task,
            path = "/message/open_unfollow",
            from = "open_unfollow",
            tag = "FriendCircleFollowCancleTransport",
            onSuccess = {
                task.guanzhuId?.toIntOrNull()?.let { id ->
                    SocialListSession.applyOpenUnfollow(id)
                }
            }
        )
    }

    /**
     * Posts a comment on a circle message and passes the response object to the session, which may
     * be empty if the server returned no data.
     */
    @JvmStatic
    fun commentCircleMsgViaNetClient(task: CommentCircleMsgTask) {
        postWrite(
            task = task,
            path = "/message/addcomment",
            from = "addcomment",
            tag = "CommentCircleMsgTransport",
            onSuccess = { json ->
                CircleMessageSession.applyCommentCircleMsg(task, json)
            }
        )
    }

    /**
     * Publishes a circle message. The response object, or an empty one, goes to
     * CircleMessageSession.applySendCircleMsg.
     */
    @JvmStatic
    fun sendCircleMsgViaNetClient(task: SendCircleMsgTask) {
        postWrite(
            task = task,
            path = "/message/addmessage",
            from = "addmessage",
            tag = "SendCircleMsgTransport",
            onSuccess = { json ->
                CircleMessageSession.applySendCircleMsg(task, json)
            }
        )
    }

    /**
     * Deletes a circle comment. The session update uses only the task, so the response body is
     * ignored.
     */
    @JvmStatic
    fun delCircleCommentViaNetClient(task: DelCircleCommentTask) {
        postWrite(
            task = task,
            path = "/message/delComment",
            from = "delComment",
            tag = "DelCircleCommentTransport",
            onSuccess = {
                CircleMessageSession.applyDelCircleComment(task)
            }
        )
    }

    /**
     * Posts an open-square comment.
     */
    @JvmStatic
    fun commentOpenSquareViaNetClient(task: CommentOpenSquareMsgTask) {
        // No onSuccess is given, so the default empty callback runs and only the task's success
        // state changes.
        postWrite(
            task = task,
            path = "/message/open_add_comment",
            from = "open_add_comment",
            tag = "CommentOpenSquareMsgTransport"
        )
    }

    /**
     * Deletes a circle message, then removes it locally through the session using the task's
     * fields.
     */
    @JvmStatic
    fun delCircleMsgViaNetClient(task: DelCircleMsgTask) {
        postWrite(
            task = task,
            path = "/message/delMessage",
            from = "delMessage",
            tag = "DelCircleMsgTransport",
            onSuccess = {
                CircleMessageSession.applyDelCircleMsg(task)
            }
        )
    }

    /**
     * Sets the friend circle cover. The local cover is updated from the task's coverUrl, not from
     * the server response.
     */
    @JvmStatic
    fun setFriendCircleCoverViaNetClient(task: SetFriendCircleCoverTask) {
        postWrite(
            task = task,
            path = "/message/set_message",
            from = "set_message",
            tag = "SetFriendCircleCoverTransport",
            onSuccess = {
                CircleMessageSession.applyFriendCircleCover(task.coverUrl)
            }
        )
    }

    /**
     * Shared path for write requests. The form always comes from the task, so the task must be a
     * PlatformTask; any other HttpTask fails the cast below with a ClassCastException.
     */
    private fun postWrite(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit = {}
    ) {
        // If no client is registered under this name, the task fails at once with code -1 and
        // NO_NET, and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(tag, "POST $path start")
        // runBlocking holds the calling thread until the deferred request completes, so every
        // entry point in this object returns only after the task's result has been set.
        val state = runBlocking {
            client.postFormAsync(
                path = path,
                form = LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from = from,
                clazz = JSONObject::class.java
            ).await()
        }

        when (state) {
            is NetState.Success -> {
                // Success is recorded before the local sync runs. An exception thrown by the
                // callback therefore cannot turn a completed request into a failure.
                applySuccess(task)
                // Any Exception from the session update is only logged. The server change has
                // already happened, so the local state may lag until the next load.
                try {
                    onSuccess(state.data ?: JSONObject())
                } catch (e: Exception) {
                    LogUtil.i(tag, "POST $path ok, local sync failed: ${e.message}")
                }
                LogUtil.i(tag, "POST $path ok")
            }

            is NetState.Error -> {
                // The message is resolved against the client's spec both for the log line and for
                // the failure passed to the task.
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Loads the members of the group given by the task's groupId as an array.
     */
    @JvmStatic
    fun fetchGroupUsersViaNetClient(task: GetGroupUsersTask) {
        fetchArray(
            task = task,
            path = "/friend/mygroup_user",
            from = "mygroup_user",
            tag = "GetGroupUsersTransport",
            params = ReadApiFormBuilders.groupUsers(task.groupId)
        ) { array ->
            SocialListSession.applyGroupUsers(task, array)
        }
    }

    /**
     * Loads the users followed on the open square, using the default token form.
     */
    @JvmStatic
    fun fetchFriendCircleFollowViaNetClient(task: GetFriendCircleFollowUserTask) {
        fetchArray(
            task = task,
            path = "/message/open_get_follow",
            from = "open_get_follow",
            tag = "GetFriendCircleFollowUserTransport"
        ) { array ->
            SocialListSession.applyFriendCircleFollowUser(task, array)
        }
    }

    /**
     * Loads the friend list with the default token form and passes the array to SocialListSession.
     */
    @JvmStatic
    fun fetchMyFriendViaNetClient(task: GetMyFriendTask) {
        fetchArray(
            task = task,
            path = "/friend/myfriend",
            from = "myfriend",
            tag = "GetMyFriendTransport"
        ) { array ->
            SocialListSession.applyMyFriend(task, array)
        }
    }

    /**
     * Loads circle comments starting from the task's fromId in the direction given by dire. The
     * count is fixed at 20.
     */
    @JvmStatic
    fun fetchCircleCommentViaNetClient(task: GetCircleCommentTask) {
        fetchJson(
            task = task,
            path = "/message/get_comment",
            from = "get_comment",
            tag = "GetCircleCommentTransport",
            params = ReadApiFormBuilders.circleComment(task.fromId, task.dire, 20)
        ) { json ->
            SocialListSession.applyCircleComment(task, json)
        }
    }

    /**
     * Loads one page of favorites of the task's type.
     */
    @JvmStatic
    fun fetchFavoritesViaNetClient(task: GetFavoritesTask) {
        fetchArray(
            task = task,
            path = "/collection/get_collection",
            from = "get_collection",
            tag = "GetFavoritesTransport",
            params = ReadApiFormBuilders.favorites(task.type, task.page)
        ) { array ->
            SocialListSession.applyFavorites(task, array)
        }
    }

    /**
     * Sends an authentication pass message. Unlike the shared helpers, it applies the response to
     * the task before marking the task succeeded.
     */
    @JvmStatic
    fun passAuthViaNetClient(task: PassAuthTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i("PassAuthTransport", "POST /friend/pass_auth_msg start")
        // This blocks the calling thread until the request finishes, as the shared helpers do.
        val state = runBlocking {
            client.postFormAsync(
                path = "/friend/pass_auth_msg",
                form = ReadApiFormBuilders.passAuth(task.authMsg),
                from = "pass_auth_msg",
                clazz = JSONObject::class.java
            ).await()
        }

        when (state) {
            is NetState.Success -> {
                // This call is not wrapped in a try. If PassAuthSession throws, the exception
                // leaves this method, and applyTransportSuccess on the next line never runs.
                PassAuthSession.applyToTask(task, state.data ?: JSONObject())
                // The task's success method is called directly because its type is known here, so
                // the dispatch in applySuccess is not needed.
                task.applyTransportSuccess()
                LogUtil.i("PassAuthTransport", "POST /friend/pass_auth_msg ok")
            }

            is NetState.Error -> {
                LogUtil.i("PassAuthTransport", "POST /friend/pass_auth_msg error, code=${state.code}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Read helper for object responses. When params is omitted, the default expression is
     * evaluated on each call, so the token is read from preferences at request time.
     */
    private fun fetchJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String> = LegacyPlatformFormBuilder.common(
            PreferenceHelper.getString("com.veltefen.xuser.token")
        ),
        onSuccess: (JSONObject) -> Unit
    ) {
        // A missing client produces the same -1 and NO_NET failure as in postWrite.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(tag, "POST $path start")
        val state = runBlocking {
            client.postFormAsync(
                path = path,
                form = params,
                from = from,
                clazz = JSONObject::class.java
            ).await()
        }

        // The order matches postWrite: mark success, run the callback with a null body replaced by
        // an empty JSONObject, and swallow and log callback exceptions.
        when (state) {
            is NetState.Success -> {
                applySuccess(task)
                try {
                    onSuccess(state.data ?: JSONObject())
                } catch (e: Exception) {
                    LogUtil.i(tag, "POST $path ok, local sync failed: ${e.message}")
                }
                LogUtil.i(tag, "POST $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Same flow as fetchJson, but the response is parsed as a fastjson JSONArray.
     */
    private fun fetchArray(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String> = LegacyPlatformFormBuilder.common(
            PreferenceHelper.getString("com.veltefen.xuser.token")
        ),
        onSuccess: (JSONArray) -> Unit
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(tag, "POST $path start")
        val state = runBlocking {
            client.postFormAsync(
                path = path,
                form = params,
                from = from,
                clazz = JSONArray::class.java
            ).await()
        }

        when (state) {
            is NetState.Success -> {
                applySuccess(task)
                try {
                    // A null body becomes an empty JSONArray, so callbacks never receive null and
                    // see an empty list instead.
                    onSuccess(state.data ?: JSONArray())
                } catch (e: Exception) {
                    LogUtil.i(tag, "POST $path ok, local sync failed: ${e.message}")
                }
                LogUtil.i(tag, "POST $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * The success method is reached through the concrete task type. An HttpTask whose type is not
     * listed here matches no branch and is left unchanged, so a new task type needs a branch here
     * and in applyFailure.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetGroupUsersTask -> task.applyTransportSuccess()
            is GetCircleOneMsgTask -> task.applyTransportSuccess()
            is GetCircleMsgTask -> task.applyTransportSuccess()
            is GetHealthCircleMsgTask -> task.applyTransportSuccess()
            is GetHealthCircleTopicTask -> task.applyTransportSuccess()
            is GetMyCircleMsgTask -> task.applyTransportSuccess()
            is GetOpenCommentTask -> task.applyTransportSuccess()
            is FriendCircleFollowTask -> task.applyTransportSuccess()
            is FriendCircleFollowCancleTask -> task.applyTransportSuccess()
            is GetFriendCircleFollowUserTask -> task.applyTransportSuccess()
            is GetMyFriendTask -> task.applyTransportSuccess()
            is GetCircleCommentTask -> task.applyTransportSuccess()
            is GetFavoritesTask -> task.applyTransportSuccess()
            is PassAuthTask -> task.applyTransportSuccess()
            is CommentCircleMsgTask -> task.applyTransportSuccess()
            is SendCircleMsgTask -> task.applyTransportSuccess()
            is DelCircleCommentTask -> task.applyTransportSuccess()
            is CommentOpenSquareMsgTask -> task.applyTransportSuccess()
            is DelCircleMsgTask -> task.applyTransportSuccess()
            is SetFriendCircleCoverTask -> task.applyTransportSuccess()
        }
    }

    /**
     * Records a failure on the task. The branches mirror applySuccess, so an unlisted type gets no
     * failure state either.
     */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // When the code equals the token-error code, a login is started for this task before the
        // failure is recorded, and the task is still marked failed afterwards.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is GetGroupUsersTask -> task.applyTransportFailure(code, message, resultCode)
            is GetCircleOneMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is GetCircleMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is GetHealthCircleMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is GetHealthCircleTopicTask -> task.applyTransportFailure(code, message, resultCode)
            is GetMyCircleMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is GetOpenCommentTask -> task.applyTransportFailure(code, message, resultCode)
            is FriendCircleFollowTask -> task.applyTransportFailure(code, message, resultCode)
            is FriendCircleFollowCancleTask -> task.applyTransportFailure(code, message, resultCode)
            is GetFriendCircleFollowUserTask -> task.applyTransportFailure(code, message, resultCode)
            is GetMyFriendTask -> task.applyTransportFailure(code, message, resultCode)
            is GetCircleCommentTask -> task.applyTransportFailure(code, message, resultCode)
            is GetFavoritesTask -> task.applyTransportFailure(code, message, resultCode)
            is PassAuthTask -> task.applyTransportFailure(code, message, resultCode)
            is CommentCircleMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is SendCircleMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is DelCircleCommentTask -> task.applyTransportFailure(code, message, resultCode)
            is CommentOpenSquareMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is DelCircleMsgTask -> task.applyTransportFailure(code, message, resultCode)
            is SetFriendCircleCoverTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
