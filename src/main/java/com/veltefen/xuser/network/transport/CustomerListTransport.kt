/*
 * Fetches the my-customer total list and the followed-dietitian list through the LegacyAppSet
 * NetClient. Each fetch is a blocking form POST built from the task by LegacyPlatformFormBuilder.
 * On success the response goes to CustomerListSession for the matching task before the task is
 * marked successful. On failure, a token error starts a re-login, and the code, message and result
 * code are written to the task. The two fetch methods and the two failure helpers mirror each
 * other and differ only in path, task type and session method.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetCustomerTask
import com.veltefen.xuser.network.http.GetFollowDietitianTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.CustomerListSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 我的客户 / 关注营养师列表经 [NetClient.postFormAsync] 提交。
 */
object CustomerListTransport {
    private const val TAG = "GetCustomerTransport"

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchCustomerListViaNetClient(task: GetCustomerTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        // A missing client is reported as code -1 with NO_NET, and no request is made.
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /friend/mycustomer_total start")
        val state = runBlocking {
            client.postFormAsync(
                path = "/friend/mycustomer_total",
                from = "mycustomer_total",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                clazz = JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A Success with null data is passed on as an empty JSONObject, so the session
                // never receives null.
                CustomerListSession.applyCustomerList(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /friend/mycustomer_total ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /friend/mycustomer_total error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyFailure(
        task: GetCustomerTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // 错误码 1：需重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // The failure is recorded on the task even when a re-login was started above.
        task.applyTransportFailure(code, message, resultCode)
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchFollowDietitianViaNetClient(task: GetFollowDietitianTask) {
        // This follows the same flow as the customer list, against /friend/get_follow_dietician
        // with a GetFollowDietitianTask.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFollowFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetFollowDietitianTransport", "POST /friend/get_follow_dietician start")
        val state = runBlocking {
            client.postFormAsync(
                path = "/friend/get_follow_dietician",
                from = "get_follow_dietician",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                clazz = JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // Session data is applied before applyTransportSuccess, the same order as in the
                // customer-list branch.
                CustomerListSession.applyFollowDietitian(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetFollowDietitianTransport", "POST /friend/get_follow_dietician ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetFollowDietitianTransport", "POST /friend/get_follow_dietician error, code=${state.code}")
                applyFollowFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyFollowFailure(
        task: GetFollowDietitianTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // 错误码 1：需重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
