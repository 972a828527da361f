/*
 * Sends the disease-related POST requests of legacy task objects through the NetClient registered
 * as "LegacyAppSet" and blocks the calling thread with runBlocking until each reply arrives. Each
 * entry point builds the form from its task with LegacyPlatformFormBuilder and awaits the parsed
 * JSON. On success it passes the data to a DiseaseSession apply method and then marks the task
 * successful. On an error result it calls a failure helper that first starts LoginHelper re-login
 * when the code equals PlatformTask.CODE_TOKEN_ERROR, then records the failure on the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetBloodSugarLinePointTask
import com.veltefen.xuser.network.http.GetDiseaseHistoryTask
import com.veltefen.xuser.network.http.GetDiseaseListTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetDiseaseTodayTask
import com.veltefen.xuser.network.http.SetUserDiseaseTask
import com.veltefen.xuser.network.session.DiseaseSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 疾病相关请求的 NetClient 传输。
 */
object DiseaseTransport {

    /**
     * Fetches disease history as a JSON array through the shared fetchArray path, whose callback
     * stores the array in DiseaseSession before the task is marked successful.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchDiseaseHistoryViaNetClient(task: GetDiseaseHistoryTask) {
        fetchArray(task, "/disease/get_history", "get_history", "GetDiseaseHistoryTransport") {
            json -> DiseaseSession.applyDiseaseHistory(task, json)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchDiseaseListViaNetClient(task: GetDiseaseListTask) {
        // With no client registered, the task fails at once with code -1, a fixed "network not
        // initialised" message and NO_NET, and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyListFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val tag = "GetDiseaseListTransport"
        // runBlocking holds the calling thread until the POST completes, which is why callers must
        // handle InterruptedException.
        runBlocking {
            LogUtil.i(tag, "POST /tool/diseaselist start")
            val result = client.postFormAsync<JSONObject>(
                path = "/tool/diseaselist",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "diseaselist",
                clazz = JSONObject::class.java,
            ).await()
            // A result that is neither Success nor Error falls into the empty else branch and
            // leaves the task with no success and no failure recorded.
            when (result) {
                is NetState.Success -> {
                    // A null body becomes an empty JSONObject, so the session apply call never
                    // gets null. The session is updated before applyTransportSuccess, so the data
                    // is already stored when the task reports success.
                    DiseaseSession.applyDiseaseList(task, result.data ?: JSONObject())
                    task.applyTransportSuccess()
                    LogUtil.i(tag, "POST /tool/diseaselist ok")
                }
                is NetState.Error -> {
                    // Only the code is logged here. The readable message is resolved through
                    // client.spec and goes to the task.
                    LogUtil.i(tag, "POST /tool/diseaselist error, code=${result.code}")
                    applyListFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Same flow as the disease list, but the reply is parsed as a JSONArray of line points for
     * DiseaseSession.applyBloodSugarLinePoint.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchBloodSugarLinePointViaNetClient(task: GetBloodSugarLinePointTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyBloodSugarFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val tag = "GetBloodSugarLinePointTransport"
        runBlocking {
            LogUtil.i(tag, "POST /disease/get_blood_sugar_history start")
            val result = client.postFormAsync<JSONArray>(
                path = "/disease/get_blood_sugar_history",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "get_blood_sugar_history",
                clazz = JSONArray::class.java,
            ).await()
            when (result) {
                is NetState.Success -> {
                    // A null body becomes an empty JSONArray, so the session still gets an empty
                    // point list to apply.
                    DiseaseSession.applyBloodSugarLinePoint(task, result.data ?: JSONArray())
                    task.applyTransportSuccess()
                    LogUtil.i(tag, "POST /disease/get_blood_sugar_history ok")
                }
                is NetState.Error -> {
                    LogUtil.i(tag, "POST /disease/get_blood_sugar_history error, code=${result.code}")
                    applyBloodSugarFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Submits today's disease input as a form POST. The JSONObject reply is passed to
     * DiseaseSession.applyInputDisease before success is marked.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun inputDiseaseViaNetClient(task: SetDiseaseTodayTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyInputDiseaseFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val tag = "SetDiseaseTodayTransport"
        runBlocking {
            LogUtil.i(tag, "POST /disease/input_disease start")
            val result = client.postFormAsync<JSONObject>(
                path = "/disease/input_disease",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "input_disease",
                clazz = JSONObject::class.java,
            ).await()
            when (result) {
                is NetState.Success -> {
                    DiseaseSession.applyInputDisease(task, result.data ?: JSONObject())
                    task.applyTransportSuccess()
                    LogUtil.i(tag, "POST /disease/input_disease ok")
                }
                is NetState.Error -> {
                    LogUtil.i(tag, "POST /disease/input_disease error, code=${result.code}")
                    applyInputDiseaseFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Uses postEmpty, so the body of the server reply is never read. Only success or failure
     * reaches the task.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun setUserDiseaseViaNetClient(task: SetUserDiseaseTask) {
        postEmpty(task, "/tool/setmydisease1", "setmydisease1", "SetUserDiseaseTransport")
    }

    /**
     * The reply is parsed as a JSONObject but discarded: on success only applyTransportSuccess
     * runs, and no DiseaseSession method is called.
     */
    @Throws(InterruptedException::class)
    private fun postEmpty(
        task: SetUserDiseaseTask,
        path: String,
        from: String,
        tag: String,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applySetUserDiseaseFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        runBlocking {
            LogUtil.i(tag, "POST $path start")
            val result = client.postFormAsync<JSONObject>(
                path = path,
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = from,
                clazz = JSONObject::class.java,
            ).await()
            when (result) {
                is NetState.Success -> {
                    task.applyTransportSuccess()
                    LogUtil.i(tag, "POST $path ok")
                }
                is NetState.Error -> {
                    LogUtil.i(tag, "POST $path error, code=${result.code}")
                    applySetUserDiseaseFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Each failure helper takes its own concrete task type and follows the same order: re-login on
     * the token-error code, then applyTransportFailure with the given code, message and result
     * code.
     */
    private fun applySetUserDiseaseFailure(
        task: SetUserDiseaseTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    private fun applyInputDiseaseFailure(
        task: SetDiseaseTodayTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Although the parameter is typed HttpTask, the body casts it to PlatformTask and
     * GetDiseaseHistoryTask. Any other task type throws ClassCastException when the form is built
     * or when success or failure is applied. It also throws at once if no client is registered.
     */
    @Throws(InterruptedException::class)
    private fun fetchArray(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONArray) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyHistoryFailure(task as GetDiseaseHistoryTask, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        runBlocking {
            LogUtil.i(tag, "POST $path start")
            val result = client.postFormAsync<JSONArray>(
                path = path,
                form = LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from = from,
                clazz = JSONArray::class.java,
            ).await()
            when (result) {
                is NetState.Success -> {
                    // onSuccess runs before the task is marked successful, so the history is
                    // already stored when applyTransportSuccess is called.
                    onSuccess(result.data ?: JSONArray())
                    (task as GetDiseaseHistoryTask).applyTransportSuccess()
                    LogUtil.i(tag, "POST $path ok")
                }
                is NetState.Error -> {
                    // Unlike the other entry points, this log line also includes the resolved
                    // error message, which is computed once for the log and again for the failure
                    // helper.
                    LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${result.messageOf(client.spec)}")
                    applyHistoryFailure(
                        task as GetDiseaseHistoryTask,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Failure path for the history task. The token-error code starts re-login with this task
     * before the failure is recorded.
     */
    private fun applyHistoryFailure(
        task: GetDiseaseHistoryTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Failure path for the blood sugar task. A code of -1 from a missing client goes through the
     * same token check as a server error code.
     */
    private fun applyBloodSugarFailure(
        task: GetBloodSugarLinePointTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Failure path for the disease list task. It is reached both from a missing client (-1,
     * NO_NET) and from a NetState.Error (server code, ERROR).
     */
    private fun applyListFailure(
        task: GetDiseaseListTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
