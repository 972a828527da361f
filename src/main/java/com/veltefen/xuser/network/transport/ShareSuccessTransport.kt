/*
 * Sends personal thin-case get, add and delete requests as form posts through the network client
 * registered as "LegacyAppSet", blocking the caller until each reply arrives. Each public method
 * builds its form from the task with LegacyPlatformFormBuilder and then branches on the returned
 * NetState. On success, get and add write the reply into ShareSuccessSession before marking the
 * task successful, while delete only marks it. On error, the three private failure helpers share
 * one rule: code 1 starts a login with the same task, and then the failure is recorded on the
 * task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddPersonalSuccessThinTask
import com.veltefen.xuser.network.http.DelPersonalSuccessThinTask
import com.veltefen.xuser.network.http.GetPersonalSuccessThinTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.session.ShareSuccessSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 有效循证 HTTP 传输。
 */
object ShareSuccessTransport {

    /**
     * Only the get_thincase path logs under this tag; add and delete pass their own literal tags.
     */
    private const val TAG = "GetPersonalSuccessThinTransport"

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchPersonalThinCaseViaNetClient(task: GetPersonalSuccessThinTask) {
        // A null client means nothing is registered under this name, so no request is sent and the
        // task fails with code -1 and NO_NET; -1 never triggers the re-login branch.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(TAG, "POST /Userthincase/get_thincase start, page=${task.page}")

        // runBlocking holds the calling thread until the deferred post completes, so the task has
        // its result applied when this method returns.
        when (val state = runBlocking {
            client.postFormAsync(
                "/Userthincase/get_thincase",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "get_thincase",
                JSONArray::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // A null payload is replaced by an empty JSONArray, so the session always receives
                // a list. The session is updated before the task is marked successful.
                ShareSuccessSession.applyPersonalThinCase(task, state.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /Userthincase/get_thincase ok")
            }

            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /Userthincase/get_thincase error, code=${state.code}, " +
                        "msg=${state.messageOf(client.spec)}"
                )
                // The server code is passed on unchanged, so a reply with code 1 reaches the
                // re-login branch in applyFailure, while code 2 would only be recorded as ERROR.
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }

            else -> Unit
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun addThinCaseViaNetClient(task: AddPersonalSuccessThinTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyAddFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i("AddPersonalSuccessThinTransport", "POST /Userthincase/add_thincase start")
        when (val state = runBlocking {
            client.postFormAsync(
                "/Userthincase/add_thincase",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "add_thincase",
                JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // A null payload becomes an empty JSONObject before the session applies the added
                // case, and that happens before the task is marked successful.
                ShareSuccessSession.applyAddThinCase(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("AddPersonalSuccessThinTransport", "POST /Userthincase/add_thincase ok")
            }

            is NetState.Error -> {
                LogUtil.i("AddPersonalSuccessThinTransport", "POST /Userthincase/add_thincase error, code=${state.code}, " +
                    "msg=${state.messageOf(client.spec)}")
                applyAddFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }

            else -> Unit
        }
    }

    /**
     * The login is started before the failure is written to the task. For example, code 1 triggers
     * a login and then records ERROR, while code -1 only records NO_NET.
     */
    private fun applyAddFailure(
        task: AddPersonalSuccessThinTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // code 1: session expired, log in again
        when (code) {
            1 -> LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun delThinCaseViaNetClient(task: DelPersonalSuccessThinTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyDelFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i("DelPersonalSuccessThinTransport", "POST /Userthincase/del_thincase start")
        when (val state = runBlocking {
            client.postFormAsync(
                "/Userthincase/del_thincase",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "del_thincase",
                JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // The delete reply body is not read, and the session is not changed here; success
                // only marks the task.
                task.applyTransportSuccess()
                LogUtil.i("DelPersonalSuccessThinTransport", "POST /Userthincase/del_thincase ok")
            }

            is NetState.Error -> {
                LogUtil.i("DelPersonalSuccessThinTransport", "POST /Userthincase/del_thincase error, code=${state.code}, " +
                    "msg=${state.messageOf(client.spec)}")
                applyDelFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }

            else -> Unit
        }
    }

    private fun applyDelFailure(
        task: DelPersonalSuccessThinTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // Only code 1 starts a login with this task; every code, including 1, is then recorded
        // through applyTransportFailure.
        when (code) {
            1 -> LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    private fun applyFailure(
        task: GetPersonalSuccessThinTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // The rule for get_thincase failures matches add and delete: code 1 starts a login, then
        // the failure is recorded.
        when (code) {
            1 -> LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
