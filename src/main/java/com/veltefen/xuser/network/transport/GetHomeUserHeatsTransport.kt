/*
 * Fetches calorie data for one user and day with a blocking form POST, then writes the outcome
 * into a GetHomeUserHeatsTask. fetchViaNetClient builds the form from the task's userId and day.
 * It passes a successful body to HomeUserHeatsSession and any error to
 * GetHomeUserDataTransport.applyFailure. submitAsync runs the fetch on a new thread and notifies
 * the UI afterwards.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetHomeUserHeatsTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.session.HomeUserHeatsSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

object GetHomeUserHeatsTransport {
    private const val TAG = "GetHomeUserHeatsTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetHomeUserHeatsTask) {
        // If no client is registered, the task fails through the shared helper with code -1 and
        // NO_NET, and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            GetHomeUserDataTransport.applyFailure(
                task,
                -1,
                "网络未初始化",
                HttpTask.ResultCode.NO_NET
            )
            return
        }
        LogUtil.i(TAG, "POST /app/home_page_calorie start")
        // runBlocking holds this thread until the reply arrives or fails.
        when (val state = runBlocking {
            client.postFormAsync(
                "/app/home_page_calorie",
                HomeUserHeatsFormBuilder.build(task.userId, task.day),
                "home_page_calorie",
                JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // A null body becomes an empty object before the session fills the task. Success
                // is marked only after that.
                HomeUserHeatsSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /app/home_page_calorie ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /app/home_page_calorie error, code=${state.code}, msg=${state.messageOf(client.spec)}"
                )
                // The shared helper also starts a login when the code equals the token error code.
                GetHomeUserDataTransport.applyFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR
                )
            }
            else -> Unit
        }
    }

    @JvmStatic
    fun submitAsync(task: GetHomeUserHeatsTask) {
        // The UI is notified on the worker thread once the fetch returns, whatever the outcome.
        Thread {
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }
}
