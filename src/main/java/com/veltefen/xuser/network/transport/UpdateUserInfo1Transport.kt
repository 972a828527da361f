/*
 * Sends user-info updates as form POSTs through the LegacyAppSet NetClient and writes the results
 * onto update tasks. For updateinfo1, update converts the task fields, posts them, lets
 * UpdateUserInfoSession turn the response into a jump URL, and wraps that in an
 * UpdateUserInfoOutcome that applyOutcome copies onto the UpdateUserInfo1Task.
 * updateInfoViaNetClient handles the older updateinfo endpoint directly on an UpdateUserInfoTask,
 * with no outcome object. Both paths block the calling thread in runBlocking, and a token-error
 * code triggers a new login before the failure is recorded.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UpdateUserInfo1Task
import com.veltefen.xuser.network.http.UpdateUserInfoTask
import com.veltefen.xuser.network.session.UpdateUserInfoOutcome
import com.veltefen.xuser.network.session.UpdateUserInfoSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import kotlin.jvm.JvmStatic

/**
 * NetClient transport for `POST /user/updateinfo1`.
 * Success handling is delegated to [UpdateUserInfoSession]; HTTP runs via [com.common.core.net.NetClient].
 */
object UpdateUserInfo1Transport {

    private const val TAG = "UpdateUserInfo1Transport"

    @JvmStatic
    fun update(user: User, platformFields: Map<String, Any>): UpdateUserInfoOutcome {
        // Without a registry client no request is made; code -1 later maps to NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return UpdateUserInfoOutcome.failure(-1, "网络未初始化")
        // Entries with empty keys are dropped and every value is stringified, so fieldCount can be
        // below the task's field count.
        val fields = UpdateUserInfoFormBuilder.fromPlatformFields(platformFields)
        LogUtil.i(TAG, "POST /user/updateinfo1 start, fieldCount=${fields.size}")
        return when (val r = runBlocking {
            client.postFormAsync(
                "/user/updateinfo1",
                fields,
                "updateinfo1",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // The session consumes the response body and supplies the jump URL; only whether
                // it is blank is logged.
                val jumpUrl = UpdateUserInfoSession.onUpdateSuccess(user, r.data)
                LogUtil.i(TAG, "POST /user/updateinfo1 ok, jumpUrlBlank=${jumpUrl.isBlank()}")
                UpdateUserInfoOutcome.success(jumpUrl)
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/updateinfo1 error, code=${r.code}, msg=${messageOf(r, client.spec)}")
                UpdateUserInfoOutcome.failure(r.code, messageOf(r, client.spec))
            }
        }
    }

    @JvmStatic
    fun updateViaNetClient(task: UpdateUserInfo1Task) {
        LogUtil.i(TAG, "updateViaNetClient start")
        val outcome = update(task.user, task.fields)
        applyOutcome(task, outcome)
        // Success is logged as task.code == 0, read after applyOutcome has updated the task.
        LogUtil.i(TAG, "updateViaNetClient done, success=${task.code == 0}")
    }

    @JvmStatic
    fun submitAsync(task: UpdateUserInfo1Task) {
        Thread {
            updateViaNetClient(task)
            // The UI is notified only after the task holds its result.
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: UpdateUserInfo1Task, outcome: UpdateUserInfoOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess(outcome.jumpUrl)
            return
        }
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // -1 gives NO_NET; 1 and every other code give ERROR.
        val code = when {
            outcome.errorCode == -1 -> HttpTask.ResultCode.NO_NET
            outcome.errorCode == 1 -> HttpTask.ResultCode.ERROR
            else -> HttpTask.ResultCode.ERROR
        }
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage.orEmpty(), code)
    }

    /**
     * Standalone legacy [UpdateUserInfoTask] path (`POST /user/updateinfo`).
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateInfoViaNetClient(task: UpdateUserInfoTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            // A missing client is handled like the updateinfo1 path: code -1 with NO_NET, and no
            // request is sent.
            applyLegacyInfoFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /user/updateinfo start")
        when (val r = runBlocking {
            client.postFormAsync(
                "/user/updateinfo",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "updateinfo",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // The session update runs before the task is marked successful.
                UpdateUserInfoSession.applyLegacyUpdateInfo()
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /user/updateinfo ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/updateinfo error, code=${r.code}")
                // Server errors always map to ERROR here, even for code -1, unlike the updateinfo1
                // path.
                applyLegacyInfoFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyLegacyInfoFailure(
        task: UpdateUserInfoTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // The re-login is started before the failure is written, and the failure is written in
        // either case.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
