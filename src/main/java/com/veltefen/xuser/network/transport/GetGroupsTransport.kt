/*
 * Fetches the user's group list with a blocking form POST through the "LegacyAppSet" client and
 * fills the GetGroupsTask's groupList. fetchViaNetClient hands the payload and the task's own list
 * to GetGroupsSession, then marks the task successful. A missing client or a server error goes to
 * applyFailure, which may start a login on a token error. submitAsync runs the fetch on a new
 * thread and calls notifyUI afterwards, so observers see the filled list or the failure.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetGroupsTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.GetGroupsSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 群组列表请求 Kotlin 实现（基于 [GetGroupsTask]）。
 *
 * 协议：POST `/friend/mygroup`。
 *
 * 业务结果写入 [GetGroupsSession]，本类只负责网络请求、错误分类与回写。
 */
object GetGroupsTransport {

    private const val TAG = "GetGroupsTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetGroupsTask) {
        // Null means the named client is not registered; this is reported as NO_NET with code -1
        // and no request is made.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /friend/mygroup start")
        // runBlocking waits for the response on the calling thread, so this needs a background
        // thread.
        val state = runBlocking {
            client.postFormAsync(
                path = "/friend/mygroup",
                form = GroupsFormBuilder.build(),
                from = "mygroup",
                clazz = JSONObject::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // The session writes into task.groupList directly; a null payload is replaced by
                // an empty JSONObject first.
                GetGroupsSession.onGroupsFetched(state.data ?: JSONObject(), task.groupList)
                task.applyTransportSuccess()
                // The size is read after the session has filled the list, so it logs the number of
                // groups received.
                LogUtil.i(TAG, "POST /friend/mygroup ok, groups=${task.groupList.size}")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /friend/mygroup error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                // The server code is kept so that applyFailure can detect a token error.
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * 异步入口：开线程执行网络读取，结束后通过 [HttpTaskObserver.notifyUI] 回调。
     */
    @JvmStatic
    fun submitAsync(task: GetGroupsTask) {
        Thread {
            fetchViaNetClient(task)
            // This is called after both the success and the failure path, so the UI is notified
            // once per submit.
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyFailure(
        task: GetGroupsTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode
    ) {
        // code 1 表示登录失效，需要重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // Login is started with this task, and the failure below is recorded whether or not
            // login runs.
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
