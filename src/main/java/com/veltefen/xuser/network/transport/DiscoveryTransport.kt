/*
 * Fetches two JSON-array endpoints, the discovery menu and the open-square recommendations, and
 * routes each outcome back to the requesting task. Both entry points go through fetchArray. It
 * posts a form through a NetClient taken from the registry and blocks until the reply arrives. On
 * success it hands the array to DiscoverySession, then marks the task successful. On an error
 * reply, or when no client is registered, it reports failure to the task instead.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDiscoveryMenuTask
import com.veltefen.xuser.network.http.GetOpenSquareNewTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.DiscoverySession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

object DiscoveryTransport {
    @JvmStatic
    fun fetchDiscoveryMenuViaNetClient(task: GetDiscoveryMenuTask) {
        // Sends the default form from ReadApiFormBuilders.discoveryMenu().
        fetchArray(task, "/user/discover_menu", "discover_menu", "GetDiscoveryMenuTransport") { DiscoverySession.applyDiscoveryMenu(task, it) }
    }
    @JvmStatic
    fun fetchOpenSquareViaNetClient(task: GetOpenSquareNewTask) {
        // Sends a form built from the task's page number.
        fetchArray(task, "/message/recommend", "recommend", "GetOpenSquareNewTransport", ReadApiFormBuilders.openSquare(task.page)) { DiscoverySession.applyOpenSquare(task, it) }
    }
    private fun fetchArray(task: HttpTask, path: String, from: String, tag: String, params: Map<String, String> = ReadApiFormBuilders.discoveryMenu(), onSuccess: (JSONArray) -> Unit) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        // With no registered client, no request is sent and the task fails with code -1 and
        // NO_NET.
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // runBlocking holds the calling thread until the deferred post completes.
        val state = runBlocking {
            client.postFormAsync(path, params, from, JSONArray::class.java).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null payload becomes an empty array, so onSuccess always gets a non-null
                // array, and the session is updated before the task is marked successful.
                onSuccess(state.data ?: JSONArray())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }
    /**
     * Any other HttpTask subtype gets no success callback.
     */
    private fun applySuccess(task: HttpTask) { if (task is GetDiscoveryMenuTask) task.applyTransportSuccess() else if (task is GetOpenSquareNewTask) task.applyTransportSuccess() }
    // code 1 asks for a fresh login before the failure is reported
    private fun applyFailure(task: HttpTask, code: Int, message: String?, resultCode: HttpTask.ResultCode) { if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null); if (task is GetDiscoveryMenuTask) task.applyTransportFailure(code, message, resultCode) else if (task is GetOpenSquareNewTask) task.applyTransportFailure(code, message, resultCode) }
}
