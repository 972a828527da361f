/*
 * Fetches the user's label list with a blocking form POST, then writes the outcome into a
 * GetLabelsTask. fetchViaNetClient sends a form from LabelsFormBuilder and passes a successful
 * body to LabelsSession. It then marks the task successful, or routes errors to a private
 * applyFailure that may start a login first. submitAsync runs the fetch on a new thread and
 * notifies the UI afterwards.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetLabelsTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.LabelsSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

object GetLabelsTransport {
    private const val TAG = "GetLabelsTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetLabelsTask) {
        // If no client is registered, the task fails with code -1 and NO_NET, and no request is
        // sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(
                task,
                -1,
                "网络未初始化",
                HttpTask.ResultCode.NO_NET
            )
            return
        }
        LogUtil.i(TAG, "POST /friend/mytag start")
        // The form carries no task fields, so every call sends the same form built by
        // LabelsFormBuilder.
        when (val state = runBlocking {
            client.postFormAsync(
                "/friend/mytag",
                LabelsFormBuilder.build(),
                "mytag",
                JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // A null body becomes an empty object, so the session always receives a non-null
                // value.
                LabelsSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                // The label count is read from the list that the session has just filled.
                LogUtil.i(TAG, "POST /friend/mytag ok, labels=${task.labelList.size}")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /friend/mytag error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> Unit
        }
    }

    @JvmStatic
    fun submitAsync(task: GetLabelsTask) {
        // The UI is notified only after the fetch returns, on the worker thread.
        Thread {
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    /**
     * Works like the shared helper in GetHomeUserDataTransport but accepts only GetLabelsTask, so
     * it sets the failure fields directly without a type check.
     */
    private fun applyFailure(task: GetLabelsTask,
                             code: Int,
                             message: String,
                             resultCode: HttpTask.ResultCode) {
        // Code 1 triggers a fresh login before the failure is reported
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
