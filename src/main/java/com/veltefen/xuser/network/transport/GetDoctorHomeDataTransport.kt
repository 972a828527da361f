/*
 * Loads doctor home-page data with a blocking form POST through the "CgmAppSet" client and writes
 * the result onto a GetDoctorHomeDataTask. The form is built from the task itself, and on success
 * DoctorHomeSession fills the task before it is marked successful. A missing client or a server
 * error is routed through applyFailure, which can start a login on a token error. There is no
 * thread-starting entry point here, so the caller has to run fetchViaNetClient off the UI thread
 * and notify any observers itself.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDoctorHomeDataTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.DoctorHomeSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 医生首页数据请求 Kotlin 实现（基于 [GetDoctorHomeDataTask]）。
 *
 * 协议：POST `/cgm/doctor/homePage`，表单参数由 [LegacyPlatformFormBuilder.fromPlatformTask] 补齐。
 *
 * 成功解析业务形状由 [DoctorHomeSession.applyToTask] 统一处理。
 */
object GetDoctorHomeDataTransport {

    private const val TAG = "GetDoctorHomeDataTransport"

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchViaNetClient(task: GetDoctorHomeDataTask) {
        // This uses a different registry name from the legacy transports, so these requests go
        // through a separately configured client; null yields NO_NET with code -1.
        val client = NetClient.fromRegistry("CgmAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /cgm/doctor/homePage start")
        // This blocks the current thread until the POST completes.
        val state = runBlocking {
            client.postFormAsync(
                path = "/cgm/doctor/homePage",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "doctor_homePage",
                clazz = JSONObject::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // Null data becomes an empty JSONObject before it is parsed, so the session is
                // always given an object.
                DoctorHomeSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /cgm/doctor/homePage ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                // An error state keeps the server code, so a token error reaches the login check
                // in applyFailure.
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyFailure(
        task: GetDoctorHomeDataTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode
    ) {
        // code 1 表示登录失效，需要重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // Re-login is requested with this task, and the failure is recorded right after in
            // every case.
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
