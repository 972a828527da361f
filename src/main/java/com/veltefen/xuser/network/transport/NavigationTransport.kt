/*
 * Runs the two my-navigation POSTs. Each public entry blocks the caller while a form built from
 * the task is sent through the NetClient registered as LegacyAppSet. A successful response body
 * goes to NavigationSession first, and then the task is marked successful. An error or a missing
 * client records a failure on the task instead. Request and failure handling are the same as in
 * MyserviceTransport, with dispatch limited to the two navigation task types.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetMyNavigation1Task
import com.veltefen.xuser.network.http.GetMyNavigationTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.NavigationSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 我的导航相关 POST（`my_navigation` / `my_navigation1`）。 */
object NavigationTransport {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchMyNavigationViaNetClient(task: GetMyNavigationTask) {
        // my_navigation is passed as the from value along with the path, and the session callback
        // receives the body as a JSONObject.
        fetchJson(task, "/user/my_navigation", "my_navigation", "GetMyNavigationTransport") {
            NavigationSession.applyMyNavigation(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchMyNavigation1ViaNetClient(task: GetMyNavigation1Task) {
        fetchJson(task, "/user/my_navigation1", "my_navigation1", "GetMyNavigation1Transport") {
            NavigationSession.applyMyNavigation1(task, it)
        }
    }

    private fun fetchJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        // The client is looked up on each call; null means the request is never sent and the task
        // fails with code -1 and NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // The calling thread waits in runBlocking until the POST result is available.
        when (val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // Null data becomes an empty JSONObject so the callback still runs, and it always
                // runs before applySuccess.
                onSuccess(state.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                // The failure carries the state's code and the message resolved through the
                // client's spec, always marked ResultCode.ERROR.
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Only the two navigation task types get a success call; any other HttpTask matches no branch.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetMyNavigationTask -> task.applyTransportSuccess()
            is GetMyNavigation1Task -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // A token-error code triggers a LoginHelper login for this task before the failure is
        // applied to it.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is GetMyNavigationTask -> task.applyTransportFailure(code, message, resultCode)
            is GetMyNavigation1Task -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
