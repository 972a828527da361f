/*
 * Runs the nearby-user, nearby-hospital, hospital-doctor and city-list requests as form POSTs
 * through the client registered as "LegacyAppSet". Each fetch method follows the same path. It
 * builds its form from the task with LegacyPlatformFormBuilder and waits inside runBlocking for
 * the result. On success it passes the parsed JSON to the matching NearUserSession method and then
 * marks the task successful. Failures, including a missing client, go through a per-task helper
 * that first hands token errors to LoginHelper and then records the code and message on the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetCityListTask
import com.veltefen.xuser.network.http.GetHospitalDoctorTask
import com.veltefen.xuser.network.http.GetNearHospitalTask
import com.veltefen.xuser.network.http.GetNearUserTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.NearUserSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import kotlin.jvm.JvmStatic

/**
 * 附近用户/医院/医生/城市列表的网络传输，结果交给 [NearUserSession] 处理。
 */
object NearUserTransport {

    /**
     * Log tag used only by the nearby-user path; the other paths pass their own literal tag
     * strings.
     */
    private const val TAG = "GetNearUserTransport"

    /**
     * Blocks the caller until the /lbs/nearuser POST completes. It then either fills the session
     * from the JSONObject body and marks the task successful, or records the failure on the task.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchNearUserViaNetClient(task: GetNearUserTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        // Without a registered client no request is made, and the task fails at once with code -1
        // and ResultCode.NO_NET.
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /lbs/nearuser start")
        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)
        // runBlocking holds this thread on the suspending await, so the method returns only after
        // the task has been updated, or left as is for other states.
        runBlocking {
            val state = client.postFormAsync(
                "/lbs/nearuser",
                form,
                "nearuser",
                JSONObject::class.java,
            ).await()
            // Only Success and Error change the task; any other NetState leaves it with neither a
            // success nor a failure mark.
            when (state) {
                is NetState.Success -> {
                    // A null body becomes an empty JSONObject, so NearUserSession always receives
                    // a non-null object.
                    val data = state.data ?: JSONObject()
                    // The session data is applied before applyTransportSuccess, so the results are
                    // stored before the task is marked successful.
                    NearUserSession.applyNearUser(task, data)
                    task.applyTransportSuccess()
                    LogUtil.i(TAG, "POST /lbs/nearuser ok")
                }
                is NetState.Error -> {
                    LogUtil.i(
                        TAG,
                        "POST /lbs/nearuser error, code=${state.code}, msg=${state.messageOf(client.spec)}",
                    )
                    // Server errors use ResultCode.ERROR with the message resolved against the
                    // client's spec; only the missing-client case uses NO_NET.
                    applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> {}
            }
        }
    }

    /**
     * Failure step for the nearby-user task. A token error code first calls LoginHelper.login with
     * this task and a null second argument, and then the failure is recorded in every case.
     */
    private fun applyFailure(
        task: GetNearUserTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // The login call comes before applyTransportFailure, so it runs even though the task still
        // ends up marked as failed.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same flow as the nearby-user fetch, but for /lbs/nearhospital. The body is parsed as a
     * JSONArray, and a null body becomes an empty array.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchNearHospitalViaNetClient(task: GetNearHospitalTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyHospitalFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetNearHospitalTransport", "POST /lbs/nearhospital start")
        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)
        runBlocking {
            val state = client.postFormAsync(
                "/lbs/nearhospital",
                form,
                "nearhospital",
                JSONArray::class.java,
            ).await()
            when (state) {
                is NetState.Success -> {
                    val data = state.data ?: JSONArray()
                    NearUserSession.applyNearHospital(task, data)
                    task.applyTransportSuccess()
                    LogUtil.i("GetNearHospitalTransport", "POST /lbs/nearhospital ok")
                }
                is NetState.Error -> {
                    // Unlike the nearby-user path, this error log includes only the code, not the
                    // resolved message.
                    LogUtil.i(
                        "GetNearHospitalTransport",
                        "POST /lbs/nearhospital error, code=${state.code}",
                    )
                    applyHospitalFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> {}
            }
        }
    }

    /**
     * Same token-check-then-record order as applyFailure, typed for GetNearHospitalTask.
     */
    private fun applyHospitalFailure(
        task: GetNearHospitalTask,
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
     * Same flow for /lbs/get_hospital_doctor with a JSONObject body, feeding
     * NearUserSession.applyHospitalDoctor before the task is marked successful.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchHospitalDoctorViaNetClient(task: GetHospitalDoctorTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyHospitalDoctorFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetHospitalDoctorTransport", "POST /lbs/get_hospital_doctor start")
        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)
        runBlocking {
            val state = client.postFormAsync(
                "/lbs/get_hospital_doctor",
                form,
                "get_hospital_doctor",
                JSONObject::class.java,
            ).await()
            when (state) {
                is NetState.Success -> {
                    val data = state.data ?: JSONObject()
                    NearUserSession.applyHospitalDoctor(task, data)
                    task.applyTransportSuccess()
                    LogUtil.i("GetHospitalDoctorTransport", "POST /lbs/get_hospital_doctor ok")
                }
                is NetState.Error -> {
                    LogUtil.i(
                        "GetHospitalDoctorTransport",
                        "POST /lbs/get_hospital_doctor error, code=${state.code}",
                    )
                    applyHospitalDoctorFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> {}
            }
        }
    }

    /**
     * Failure helper for the hospital-doctor task, with the same token check before the failure is
     * recorded.
     */
    private fun applyHospitalDoctorFailure(
        task: GetHospitalDoctorTask,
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
     * Same flow for /lbs/citylist with a JSONArray body. A null or empty list still reaches
     * applyCityList, and the task is then marked successful.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchCityListViaNetClient(task: GetCityListTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyCityListFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetCityListTransport", "POST /lbs/citylist start")
        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)
        runBlocking {
            val state = client.postFormAsync(
                "/lbs/citylist",
                form,
                "citylist",
                JSONArray::class.java,
            ).await()
            when (state) {
                is NetState.Success -> {
                    val data = state.data ?: JSONArray()
                    NearUserSession.applyCityList(task, data)
                    task.applyTransportSuccess()
                    LogUtil.i("GetCityListTransport", "POST /lbs/citylist ok")
                }
                is NetState.Error -> {
                    LogUtil.i("GetCityListTransport", "POST /lbs/citylist error, code=${state.code}")
                    applyCityListFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> {}
            }
        }
    }

    /**
     * Failure helper for the city-list task; a token error triggers login before the failure is
     * recorded.
     */
    private fun applyCityListFailure(
        task: GetCityListTask,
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
