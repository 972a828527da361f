/*
 * Fetches the navigation menu through the "LegacyAppSet" client using only the common form built
 * from the stored token, and writes the result onto a GetAppMenuTask. fetchViaNetClient blocks its
 * thread until the response arrives. submitAsync wraps that call in a new thread and calls
 * HttpTaskObserver.notifyUI once the call returns. On success, AppMenuSession fills the task
 * before it is marked successful. On an error, applyFailure runs, which logs in again on a token
 * error and then records the failure. A missing client fails the task with code -1 and NO_NET
 * without sending anything.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.GetAppMenuTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.AppMenuSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 导航菜单 JSON 传输（`LegacyAppSet`）。
 *
 * **@JvmStatic**：
 * - [fetchViaNetClient]：在已有线程内执行一次请求；
 * - [submitAsync]：新线程执行后 **HttpTaskObserver.notifyUI**。
 *
 * 成功结果经 [AppMenuSession.applyToTask] 写入任务。
 */
object AppMenuTransport {

    private const val TAG = "AppMenuTransport"

    /** 阻塞式拉取并 **applyTransportSuccess/applyFailure**；`code == 1` 时 **LoginHelper.login(task,null)**。 */
    @JvmStatic
    fun fetchViaNetClient(task: GetAppMenuTask) {
        // If nothing is registered under this name, the request is skipped and the task fails as
        // NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val path = "/app/menu"
        LogUtil.i(TAG, "POST $path start")
        // The token comes from preferences rather than from the task, so the task supplies no form
        // fields for this request.
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val form: Map<String, String?> = LegacyPlatformFormBuilder.common(token)
        when (
            val state = runBlocking {
                client.postFormAsync(
                    path = path,
                    form = form,
                    from = "app_menu",
                    clazz = JSONObject::class.java
                ).await()
            }
        ) {
            is NetState.Success -> {
                // state.data is passed on as it is, without the empty-object fallback used for the
                // default address, so AppMenuSession.applyToTask receives whatever the client
                // returned.
                AppMenuSession.applyToTask(task, state.data)
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}"
                )
                applyFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR
                )
            }
        }
    }

    /** 子线程执行 **fetchViaNetClient** 后 **HttpTaskObserver.notifyUI**。 */
    @JvmStatic
    fun submitAsync(task: GetAppMenuTask) {
        // Each call starts a new thread. notifyUI runs after both the success and the failure
        // paths, because both return normally from fetchViaNetClient.
        Thread {
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyFailure(
        task: GetAppMenuTask,
        code: Int,
        message: String,
        rc: HttpTask.ResultCode
    ) {
        // A token error triggers LoginHelper before the failure is recorded. Other codes,
        // including -1 for a missing client, only record it.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, rc)
    }
}
