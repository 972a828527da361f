/*
 * Runs the my-service page requests. Each public entry builds a form from its task and POSTs it
 * through the NetClient registered as LegacyAppSet. It then blocks the calling thread until the
 * request finishes. On success, the response JSON goes to a MyserviceSession callback, and only
 * after that is the task marked successful. On an error, or when no client is registered, the task
 * gets a failure with a code and message instead, and a token-error code also starts a login
 * through LoginHelper.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddDietitianCommentTask
import com.veltefen.xuser.network.http.GetDietitianCustomerTask
import com.veltefen.xuser.network.http.GetMyServiceTask
import com.veltefen.xuser.network.http.GetUserHomePageTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.MyserviceSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 我的服务页相关 POST（`my_service` / `myhomepage` / `get_customer` / `add_evaluate`）。 */
object MyserviceTransport {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchUserHomePageViaNetClient(task: GetUserHomePageTask) {
        fetchJson(task, "/myservice/myhomepage", "myhomepage", "GetUserHomePageTransport") {
            MyserviceSession.applyUserHomePage(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchDietitianCustomerViaNetClient(task: GetDietitianCustomerTask) {
        fetchJson(task, "/myservice/get_customer", "get_customer", "GetDietitianCustomerTransport") {
            MyserviceSession.applyDietitianCustomer(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchMyServiceViaNetClient(task: GetMyServiceTask) {
        fetchJson(task, "/app/my_service", "my_service", "GetMyServiceTransport") {
            MyserviceSession.applyMyService(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun addDietitianEvaluateViaNetClient(task: AddDietitianCommentTask) {
        // Goes through postEmpty because add_evaluate uses nothing from the response body; only
        // the success or failure outcome reaches the task.
        postEmpty(task, "/myservice/add_evaluate", "add_evaluate", "AddDietitianCommentTransport")
    }

    /**
     * Delegates to postJson with a no-op callback, so any success body, including the empty
     * default, is discarded.
     */
    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        postJson(task, path, from, tag) { }
    }

    /**
     * Has the same flow as fetchJson: the same client lookup, blocking POST and success and
     * failure handling.
     */
    private fun postJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        // The client is looked up on every call rather than held in a field, so a client
        // registered after this object is first used is still found.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            // With no client the request is never sent; the task fails at once with code -1 and
            // ResultCode.NO_NET.
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // runBlocking holds the calling thread until await returns, so the thread stays occupied
        // for the whole round trip.
        when (val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // A success with null data still calls the callback, with an empty JSONObject, so
                // the session code always gets a non-null object.
                onSuccess(state.data ?: JSONObject())
                // This runs after onSuccess, so whatever the session callback writes is already in
                // place when the task is marked successful.
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                // Every error state is reported as ResultCode.ERROR with the state's own code; the
                // message text is resolved through the client's spec.
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun fetchJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        when (val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                onSuccess(state.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Dispatches on the concrete task type; an HttpTask not listed here matches no branch and gets
     * no success call.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetUserHomePageTask -> task.applyTransportSuccess()
            is GetDietitianCustomerTask -> task.applyTransportSuccess()
            is GetMyServiceTask -> task.applyTransportSuccess()
            is AddDietitianCommentTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // A token-error code starts a login for this task before the failure is recorded on it,
        // with null as the second argument.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // As in applySuccess, a task type not listed here receives no failure call.
        when (task) {
            is GetUserHomePageTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDietitianCustomerTask -> task.applyTransportFailure(code, message, resultCode)
            is GetMyServiceTask -> task.applyTransportFailure(code, message, resultCode)
            is AddDietitianCommentTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
