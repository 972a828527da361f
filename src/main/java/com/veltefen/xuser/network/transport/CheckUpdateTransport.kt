/*
 * Fetches app-upgrade info for a user and an optional role. check sends the request, stores the
 * version, URL and notes in CheckUpdateSession, and returns a CheckUpdateOutcome.
 * checkViaNetClient reads the role from the current user's info, runs check and writes the outcome
 * onto a CheckUpdateTask. submitAsync runs that on a new thread and then notifies the UI. The
 * session is updated inside check, so it also changes when check is called directly without a
 * task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.network.http.CheckUpdateTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.CheckUpdateOutcome
import com.veltefen.xuser.network.session.CheckUpdateSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * `/app/app_upgrade` 的传输层：表单构建 → NetClient.postFormAsync → 结果写回。
 */
object CheckUpdateTransport {

    private const val TAG = "CheckUpdateTransport"

    @JvmStatic
    fun check(userId: Int, role: Int?): CheckUpdateOutcome {
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return CheckUpdateOutcome.failure(-1, "网络未初始化")

        LogUtil.i(TAG, "POST /app/app_upgrade start, userId=$userId")
        val state: NetState<JSONObject> = runBlocking {
            client.postFormAsync(
                path = "/app/app_upgrade",
                form = AppUpgradeFormBuilder.build(userId, role),
                from = "app_upgrade",
                clazz = JSONObject::class.java
            ).await()
        }

        return when (state) {
            is NetState.Success -> {
                // A success with no body is returned as failure code -1, which applyOutcome
                // reports as NO_NET.
                val result = state.data
                    ?: return CheckUpdateOutcome.failure(-1, "响应为空")
                // Missing fields fall back to defaults: version_code becomes 0 and the strings
                // become empty, so the session never receives a null.
                val versionCode = result.getIntValue("version_code")
                val updateUrl = result.getString("down_url").orEmpty()
                val updateContent = result.getString("update_info").orEmpty()
                CheckUpdateSession.onUpdateInfoFetched(
                    versionCode,
                    updateUrl,
                    updateContent
                )
                LogUtil.i(TAG, "POST /app/app_upgrade ok, versionCode=$versionCode")
                CheckUpdateOutcome.success(
                    versionCode,
                    updateUrl,
                    updateContent
                )
            }

            is NetState.Error -> {
                LogUtil.i(TAG, "POST /app/app_upgrade error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                CheckUpdateOutcome.failure(state.code, state.messageOf(client.spec))
            }
        }
    }

    @JvmStatic
    fun checkViaNetClient(task: CheckUpdateTask) {
        // The role is null when no self info is available, and check passes it to the form builder
        // unchanged.
        val role = CommonUtils.getSelfInfo()?.userRole
        val outcome = check(task.userId, role)
        applyOutcome(task, outcome)
    }

    @JvmStatic
    fun submitAsync(task: CheckUpdateTask) {
        // Each call starts its own thread. notifyUI runs only after checkViaNetClient has written
        // the result onto the task.
        Thread {
            checkViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: CheckUpdateTask, outcome: CheckUpdateOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess(
                outcome.versionCode,
                outcome.updateUrl.orEmpty(),
                outcome.updateContent.orEmpty()
            )
            return
        }
        // A token error starts a login with this task before the failure is recorded.
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // Code -1, whether from a missing client or an empty body, maps to NO_NET. Every other
        // code maps to ERROR.
        val resultCode = if (outcome.errorCode == -1) {
            HttpTask.ResultCode.NO_NET
        } else {
            HttpTask.ResultCode.ERROR
        }
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage ?: "", resultCode)
    }
}
