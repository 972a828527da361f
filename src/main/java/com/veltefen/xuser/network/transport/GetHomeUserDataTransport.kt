/*
 * Loads home page data with a blocking form POST through a NetClient taken from a registry, then
 * writes the outcome into the task. fetchViaNetClient passes the path and a session callback to
 * fetchInternal. fetchInternal posts common form fields built from the stored token and feeds the
 * reply body to that callback. It then marks the task successful, or sends errors to applyFailure.
 * submitAsync runs this on a new thread and notifies the UI only after the fetch returns. The
 * calorie transport also calls applyFailure.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.GetHomeDoctorDataTask
import com.veltefen.xuser.network.http.GetHomeUserDataTask
import com.veltefen.xuser.network.http.GetHomeUserHeatsTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.HomeUserDataSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

object GetHomeUserDataTransport {
    private const val TAG = "GetHomeUserDataTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetHomeUserDataTask) {
        fetchInternal(task, "/app/home_page", "home_page") { obj ->
            HomeUserDataSession.applyToTask(task, obj)
        }
    }

    @JvmStatic
    fun submitAsync(task: GetHomeUserDataTask) {
        Thread {
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    /**
     * Blocks the calling thread until the POST completes; submitAsync is the entry point that
     * moves this work off the caller's thread.
     */
    internal fun fetchInternal(task: HttpTask,
                               path: String,
                               from: String,
                               onSuccess: (JSONObject) -> Unit) {
        // If no client is registered, the task fails with code -1 and NO_NET, and no request is
        // sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1,
                "网络未初始化",
                HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST $path start")
        when (val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.common(PreferenceHelper.getString("com.veltefen.xuser.token")),
                from,
                JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // A null body becomes an empty object, so the callback always receives a non-null
                // value.
                onSuccess(state.data ?: JSONObject())
                // Success is marked only after the callback has filled the task. Task types other
                // than these two get no success call here.
                when (task) {
                    is GetHomeUserDataTask -> task.applyTransportSuccess()
                    is GetHomeDoctorDataTask -> task.applyTransportSuccess()
                    else -> Unit
                }
                LogUtil.i(TAG, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> Unit
        }
    }

    /**
     * Sets failure fields only on the three task types listed below. Any other HttpTask gets, at
     * most, the login step.
     */
    internal fun applyFailure(task: HttpTask,
                                     code: Int,
                                     message: String,
                                     resultCode: HttpTask.ResultCode) {
        // Code 1 triggers a fresh login before the failure is reported
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // Login starts with the failing task before that task's failure fields are set.
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is GetHomeUserDataTask -> task.applyTransportFailure(code, message, resultCode)
            is GetHomeDoctorDataTask -> task.applyTransportFailure(code, message, resultCode)
            is GetHomeUserHeatsTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
