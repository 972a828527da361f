/*
 * Fetches the user list for a GetUserListTask by posting to /user/user_list through the
 * "LegacyAppSet" client, blocking the caller until the reply arrives. On success the JSONArray
 * goes to UserListSession.applyUserList before the task is marked successful. Errors go through
 * applyFailure, which starts a login on a token error before recording the failure. A missing
 * client is reported as code -1 with NO_NET, and nothing is posted.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetUserListTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.UserListSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * [GetUserListTask] —— 拉取用户列表。
 *
 *   POST /user/user_list
 *     表单：LegacyPlatformFormBuilder.fromPlatformTask
 *     成功：JSONArray  → UserListSession.applyUserList
 *
 */
object UserListTransport {

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchViaNetClient(task: GetUserListTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        // This runs before fromPlatformTask builds the form from the same task.
        task.prepareUserIdField()
        LogUtil.i("GetUserListTransport", "POST /user/user_list start")
        val result = runBlocking {
            client.postFormAsync(
                path = "/user/user_list",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "user_list",
                clazz = JSONArray::class.java
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // A null body is replaced by an empty array. The session is updated before the
                // task is marked successful.
                UserListSession.applyUserList(task, result.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i("GetUserListTransport", "POST /user/user_list ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetUserListTransport", "POST /user/user_list error, code=${result.code}")
                // Every server error is reported as ERROR, including code -1.
                applyFailure(task, result.code, result.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyFailure(
        task: GetUserListTask,
        errorCode: Int,
        errorMessage: String?,
        resultCode: HttpTask.ResultCode
    ) {
        // The login is started before the failure is recorded on the task.
        if (errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(errorCode, errorMessage, resultCode)
    }
}
