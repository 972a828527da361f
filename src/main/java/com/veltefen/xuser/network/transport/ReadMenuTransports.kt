/*
 * Sends six kinds of read requests through the NetClient registered as "LegacyAppSet" and passes
 * each decoded reply to ReadMenuSession before telling the originating task how the call ended.
 * Each public entry point picks a path, a from label, a log tag and form params, then hands off to
 * fetchJson (POST, object reply), fetchArray (POST, array reply) or fetchJsonGet (GET, object
 * reply). These helpers block the calling thread with runBlocking until the request finishes, then
 * call the success callback and applySuccess, or call applyFailure. fetchAppCover2ForPreload runs
 * the cover GET on its own thread, with no task, and reports only a boolean through a Consumer.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.GetAdsTask
import com.veltefen.xuser.network.http.GetAppCover2Task
import com.veltefen.xuser.network.http.GetCityServerPointTask
import com.veltefen.xuser.network.http.GetIntegralTask
import com.veltefen.xuser.network.http.GetMineFragmentMenuTask
import com.veltefen.xuser.network.http.GetUserToolsTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.ReadMenuSession
import com.daltenex.utils.LogUtil
import java.util.function.Consumer
import kotlinx.coroutines.runBlocking

/**
 * Runs the menu, banner, tool, cover, service point and integral requests through
 * NetClient and reports the result back to the calling task.
 */
object ReadMenuTransports {

    /**
     * Uses the default token-only form params, so the token is read from preferences at the moment
     * of the call.
     */
    @JvmStatic
    fun fetchMineMenuViaNetClient(task: GetMineFragmentMenuTask) {
        fetchJson(
            task = task,
            path = "/user/myinfo_dyn_menu",
            from = "myinfo_dyn_menu",
            tag = "GetMineFragmentMenuTransport",
            onSuccess = { data -> ReadMenuSession.applyMineFragmentMenu(task, data) }
        )
    }

    @JvmStatic
    fun fetchAdsViaNetClient(task: GetAdsTask) {
        fetchArray(
            task = task,
            path = "/app/get_msg_banner",
            from = "get_msg_banner",
            tag = "GetAdsTransport",
            onSuccess = { data -> ReadMenuSession.applyAds(task, data) }
        )
    }

    /**
     * Unlike the other array fetches, this one replaces the default params with a form built from
     * the task's userId.
     */
    @JvmStatic
    fun fetchUserToolsViaNetClient(task: GetUserToolsTask) {
        fetchArray(
            task = task,
            path = "/Myservice/get_tool_menu",
            from = "get_tool_menu",
            tag = "GetUserToolsTransport",
            params = ReadApiFormBuilders.userTools(task.userId),
            onSuccess = { data -> ReadMenuSession.applyUserTools(task, data) }
        )
    }

    /**
     * Builds the same token-based params that fetchJson would use by default, but sends them as a
     * GET because the cover endpoint is read through getAsync.
     */
    @JvmStatic
    fun fetchAppCover2ViaNetClient(task: GetAppCover2Task) {
        val path = "/app/get_cover2"
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val params = LegacyPlatformFormBuilder.common(token)

        fetchJsonGet(
            task = task,
            path = path,
            from = "get_cover2",
            tag = "GetAppCover2Transport",
            params = params,
            onSuccess = { data -> ReadMenuSession.applyAppCover2(data) }
        )
    }

    /**
     * Fires and forgets. The caller is not blocked, and onComplete runs on the new background
     * thread, so any UI work in the consumer must switch threads itself.
     */
    @JvmStatic
    fun fetchAppCover2ForPreload(onComplete: Consumer<Boolean>) {
        Thread {
            val path = "/app/get_cover2"
            val token = PreferenceHelper.getString("com.veltefen.xuser.token")
            val params = LegacyPlatformFormBuilder.common(token)
            // With no registered client the preload just reports false. No task exists here, so no
            // failure or login flow runs.
            val client = NetClient.fromRegistry("LegacyAppSet")
            if (client == null) {
                onComplete.accept(false)
                return@Thread
            }

            val body = JSONObject()
            // getAsync takes a JSONObject, so each form pair is copied into one as a key/value
            // entry.
            params.forEach(body::put)
            LogUtil.i("GetAppCover2Transport", "GET $path preload start")
            when (val state = runBlocking {
                client.getAsync(path, body, "get_cover2_preload", JSONObject::class.java).await()
            }) {
                is NetState.Success -> {
                    // A null payload becomes an empty object, so applyAppCover2 always gets a
                    // non-null argument and the preload still counts as successful.
                    ReadMenuSession.applyAppCover2(state.data ?: JSONObject())
                    LogUtil.i("GetAppCover2Transport", "GET $path preload ok")
                    onComplete.accept(true)
                }

                is NetState.Error -> {
                    LogUtil.i("GetAppCover2Transport", "GET $path preload error code=${state.code}")
                    onComplete.accept(false)
                }
            }
        }.start()
    }

    /**
     * Same flow as fetchJson but uses GET and has no default params. Only
     * fetchAppCover2ViaNetClient calls it.
     */
    private fun fetchJsonGet(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String>,
        onSuccess: (JSONObject) -> Unit
    ) {
        // A missing client is reported as NO_NET with code -1, which keeps it apart from server
        // errors that carry the server's own code and ERROR.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        val body = JSONObject()
        params.forEach(body::put)
        LogUtil.i(tag, "GET $path start")
        when (val state = runBlocking {
            client.getAsync(path, body, from, JSONObject::class.java).await()
        }) {
            is NetState.Success -> {
                // The session callback runs before applySuccess, so the session data is already
                // updated when the task reports success.
                onSuccess(state.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "GET $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(tag, "GET $path error, code=${state.code}, msg=${messageOf(state, client.spec)}")
                applyFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    fun fetchCityServerPointViaNetClient(task: GetCityServerPointTask) {
        fetchArray(
            task = task,
            path = "/myservice/center",
            from = "center",
            tag = "GetCityServerPointTransport",
            onSuccess = { data -> ReadMenuSession.applyCityServerPoint(task, data) }
        )
    }

    /**
     * Adds paging to the form: page and showNum from the task go through
     * ReadApiFormBuilders.integral.
     */
    @JvmStatic
    fun fetchIntegralViaNetClient(task: GetIntegralTask) {
        fetchJson(
            task = task,
            path = "/order/get_order_list",
            from = "get_order_list",
            tag = "GetIntegralTransport",
            params = ReadApiFormBuilders.integral(task.page, task.showNum),
            onSuccess = { data -> ReadMenuSession.applyIntegral(task, data) }
        )
    }

    /**
     * The default params expression is evaluated on every call that omits params, so a token
     * change in preferences is picked up on the next request.
     */
    private fun fetchJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String> = LegacyPlatformFormBuilder.common(PreferenceHelper.getString("com.veltefen.xuser.token")),
        onSuccess: (JSONObject) -> Unit
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(tag, "POST $path start")
        when (val state = runBlocking {
            // Blocks the current thread until the deferred completes. The reply is decoded as a
            // JSONObject, and the from label is passed through to the client.
            client.postFormAsync(path, params, from, JSONObject::class.java).await()
        }) {
            is NetState.Success -> {
                onSuccess(state.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${messageOf(state, client.spec)}")
                applyFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Same as fetchJson except the reply is decoded as a JSONArray and a null payload becomes an
     * empty array.
     */
    private fun fetchArray(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String> = LegacyPlatformFormBuilder.common(PreferenceHelper.getString("com.veltefen.xuser.token")),
        onSuccess: (JSONArray) -> Unit
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(tag, "POST $path start")
        when (val state = runBlocking {
            client.postFormAsync(path, params, from, JSONArray::class.java).await()
        }) {
            is NetState.Success -> {
                onSuccess(state.data ?: JSONArray())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${messageOf(state, client.spec)}")
                // The same message text goes to both the log and the task, both derived from the
                // error state and the client's spec.
                applyFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Only the six listed task types are notified. A task of any other HttpTask subtype gets no
     * success callback.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetMineFragmentMenuTask -> task.applyTransportSuccess()
            is GetAdsTask -> task.applyTransportSuccess()
            is GetUserToolsTask -> task.applyTransportSuccess()
            is GetAppCover2Task -> task.applyTransportSuccess()
            is GetCityServerPointTask -> task.applyTransportSuccess()
            is GetIntegralTask -> task.applyTransportSuccess()
        }
    }

    /**
     * Shared by the missing-client case and server errors. A token error first starts a login for
     * the task and still reports the failure afterward.
     */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // Code 1 asks the client to log in again
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // Dispatches on the concrete type because applyTransportFailure is called on each task
        // class, not through HttpTask.
        when (task) {
            is GetMineFragmentMenuTask -> task.applyTransportFailure(code, message, resultCode)
            is GetAdsTask -> task.applyTransportFailure(code, message, resultCode)
            is GetUserToolsTask -> task.applyTransportFailure(code, message, resultCode)
            is GetAppCover2Task -> task.applyTransportFailure(code, message, resultCode)
            is GetCityServerPointTask -> task.applyTransportFailure(code, message, resultCode)
            is GetIntegralTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
