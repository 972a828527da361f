/*
 * Fetches dietician details, the user's doctor list and the user's appointment records as blocking
 * form POSTs through the "LegacyAppSet" NetClient. Each fetch builds a form from its task and
 * waits on postFormAsync with runBlocking. On success it hands the parsed body to the matching
 * UserDoctorSession method, then marks the task as succeeded. Failures go through a helper for
 * each task type, which starts a relogin when the code equals the token-error code and then
 * records code, message and result code on the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDieticianTask
import com.veltefen.xuser.network.http.GetMyAppointRecordsTask
import com.veltefen.xuser.network.http.GetMyDoctorTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.UserDoctorSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**NetClient 传输：营养师详情、我的医生、预约记录。*/
object UserDoctorTransport {
    /**
     * One log tag per endpoint.
     */
    private const val TAG_DIETICIAN = "GetDieticianTransport"
    private const val TAG_MY_DOCTOR = "GetMyDoctorTransport"
    private const val TAG_APPOINT = "GetMyAppointRecordsTransport"

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchDieticianViaNetClient(task: GetDieticianTask) {
        // If no client is registered, the task fails with code -1 and NO_NET, and no request is
        // sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyDieticianFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(TAG_DIETICIAN, "POST /user/get_dietician start")

        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)

        // Here the body is parsed as a JSONObject; the other two fetches expect a JSONArray. The
        // blocking wait means the method returns only after the response has been handled.
        val state = runBlocking {
            client.postFormAsync(
                "/user/get_dietician",
                form,
                "get_dietician",
                JSONObject::class.java
            ).await()
        }
        // A null success body is replaced by an empty JSONObject, so the session never receives
        // null. Session data is applied before the task is marked as succeeded.
        if (state is NetState.Success) {
            UserDoctorSession.applyDietician(task, state.data ?: JSONObject())
            task.applyTransportSuccess()
            LogUtil.i(TAG_DIETICIAN, "POST /user/get_dietician ok")
        } else if (state is NetState.Error) {
            // Only the code is logged; the message resolved through client.spec goes to the task.
            LogUtil.i(TAG_DIETICIAN, "POST /user/get_dietician error, code=${state.code}")
            applyDieticianFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchMyDoctorViaNetClient(task: GetMyDoctorTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyMyDoctorFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(TAG_MY_DOCTOR, "POST /user/mydoctor1 start")

        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)

        // Same pattern as the dietician fetch, but the body from /user/mydoctor1 is read as a
        // JSONArray.
        val state = runBlocking {
            client.postFormAsync(
                "/user/mydoctor1",
                form,
                "mydoctor1",
                JSONArray::class.java
            ).await()
        }
        if (state is NetState.Success) {
            // A null body becomes an empty JSONArray, so the session sees a missing body the same
            // way as an empty doctor list.
            UserDoctorSession.applyMyDoctor(task, state.data ?: JSONArray())
            task.applyTransportSuccess()
            LogUtil.i(TAG_MY_DOCTOR, "POST /user/mydoctor1 ok")
        } else if (state is NetState.Error) {
            LogUtil.i(TAG_MY_DOCTOR, "POST /user/mydoctor1 error, code=${state.code}")
            applyMyDoctorFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchMyAppointRecordsViaNetClient(task: GetMyAppointRecordsTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyAppointFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(TAG_APPOINT, "POST /doctor/user_get_reservation start")

        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)

        // Same pattern again, with a JSONArray body from /doctor/user_get_reservation.
        val state = runBlocking {
            client.postFormAsync(
                "/doctor/user_get_reservation",
                form,
                "user_get_reservation",
                JSONArray::class.java
            ).await()
        }
        if (state is NetState.Success) {
            UserDoctorSession.applyMyAppointRecords(task, state.data ?: JSONArray())
            task.applyTransportSuccess()
            LogUtil.i(TAG_APPOINT, "POST /doctor/user_get_reservation ok")
        } else if (state is NetState.Error) {
            LogUtil.i(TAG_APPOINT, "POST /doctor/user_get_reservation error, code=${state.code}")
            applyAppointFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
        }
    }

    /**
     * If an Error carries CODE_TOKEN_ERROR, LoginHelper's login is started for this task first,
     * and the task is still marked as failed with ERROR afterwards.
     */
    private fun applyDieticianFailure(task: GetDieticianTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * The doctor-list task follows the same two steps: relogin on a token error, then record the
     * failure.
     */
    private fun applyMyDoctorFailure(task: GetMyDoctorTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    private fun applyAppointFailure(task: GetMyAppointRecordsTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
