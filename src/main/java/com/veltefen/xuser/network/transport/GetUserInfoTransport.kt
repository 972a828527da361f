/*
 * Fetches a user's info by posting a form to /user/userinfo through the NetClient registered as
 * "LegacyAppSet", and writes the outcome into the GetUserInfoTask. fetchViaNetClient blocks its
 * calling thread until the response arrives. submitAsync runs that fetch on a new thread and then
 * calls HttpTaskObserver.notifyUI, so the UI is notified only after the task holds its result.
 * Every failure, including a missing client, goes through applyFailure, which starts a login
 * before recording the failure when the code equals CODE_TOKEN_ERROR.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetUserInfoTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.UserInfoSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 获取用户信息 Transport。
 * HTTP 走 NetClient/postFormAsync，回调复用 HttpTaskObserver。
 */
object GetUserInfoTransport {

    private const val TAG = "GetUserInfoTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetUserInfoTask) {
        // With no registered client, nothing is sent and the task fails with code -1 and NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        // A queryUserId of 0 means no explicit target, so the form is built from task.user;
        // queryUserId 42 uses byUserId(42).
        val form = if (task.queryUserId != 0) {
            UserInfoFormBuilder.byUserId(task.queryUserId)
        } else {
            UserInfoFormBuilder.byUser(task.user)
        }

        LogUtil.i(TAG, "POST /user/userinfo start")

        // 在调用线程上阻塞等待请求结果
        val result = runBlocking {
            client.postFormAsync(
                "/user/userinfo",
                form,
                "userinfo",
                JSONObject::class.java
            ).await()
        }

        // A NetState that is neither Success nor Error leaves the task unchanged, though
        // submitAsync still notifies the UI.
        when (result) {
            is NetState.Success -> {
                // A Success with null data still marks the task successful, with no user info
                // applied.
                result.data?.let { UserInfoSession.applyToTask(task, it) }
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /user/userinfo ok, userId=${task.user.userId}")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/userinfo error, code=${result.code}, msg=${result.messageOf(client.spec)}")
                applyFailure(task, result.code, result.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> Unit
        }
    }

    @JvmStatic
    fun submitAsync(task: GetUserInfoTask) {
        // Each call starts a fresh thread; notifyUI runs once fetchViaNetClient has returned.
        Thread {
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyFailure(
        task: GetUserInfoTask,
        code: Int,
        message: String,
        fallbackResultCode: HttpTask.ResultCode
    ) {
        // code 1 时重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, fallbackResultCode)
    }
}
