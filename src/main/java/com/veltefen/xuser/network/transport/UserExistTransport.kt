/*
 * Checks whether an account already exists by posting a form to /user/user_exist through the
 * "LegacyAppSet" network client and turning the reply into a UserExistOutcome. check blocks its
 * calling thread until the asynchronous post finishes. checkViaNetClient passes that outcome into
 * a CheckUserExist task through applyOutcome, and submitAsync does the same on a new thread before
 * notifying the UI. A failed check with a token error also starts a login for the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.CheckUserExist
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.UserExistOutcome
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * [CheckUserExist] 的事务网关：表单构建 + HTTP → [UserExistOutcome] → 应用到 [CheckUserExist]。
 * 表单由 [UserExistFormBuilder.build] 构建。
 */
object UserExistTransport {

    private const val TAG = "UserExistTransport"

    @JvmStatic
    fun check(account: String): UserExistOutcome {
        // Without a registered client no request is sent, and code -1 is later reported as NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return UserExistOutcome.failure(-1, "网络未初始化")
        // Only the account length is logged, not the account itself.
        LogUtil.i(TAG, "POST /user/user_exist start, accountLen=${account.length}")
        // runBlocking holds the caller until the deferred reply arrives, so this must not run on
        // the UI thread.
        return runBlocking {
            when (val state = client.postFormAsync(
                path = "/user/user_exist",
                form = UserExistFormBuilder.build(account),
                from = "user_exist",
                clazz = JSONObject::class.java
            ).await()) {
                is NetState.Success -> {
                    val json = state.data
                    // A null body or any "exist" value other than 1 means not found, e.g. exist=1
                    // gives true and exist=0 gives false.
                    val exists = json != null && json.getIntValue("exist") == 1
                    LogUtil.i(TAG, "POST /user/user_exist ok, exist=$exists")
                    UserExistOutcome.success(exists)
                }
                is NetState.Error -> {
                    LogUtil.i(TAG, "POST /user/user_exist error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                    UserExistOutcome.failure(state.code, state.messageOf(client.spec))
                }
            }
        }
    }

    /** 阻塞调用捷径（在非 UI 线程使用）。直接传入 [CheckUserExist]。 */
    @JvmStatic
    fun checkViaNetClient(task: CheckUserExist) {
        applyOutcome(task, check(task.account))
    }

    /**
     * 在 Java 侧后台线程中执行 HTTP 请求并完成回调分发。
     */
    @JvmStatic
    fun submitAsync(task: CheckUserExist) {
        Thread {
            checkViaNetClient(task)
            // The UI is notified only after the outcome has been applied to the task.
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: CheckUserExist, outcome: UserExistOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess(outcome.exists)
            return
        }
        // A token error starts a login, but the failure is still applied to the task below.
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // Code -1, from a missing client or from a server error with that code, becomes NO_NET;
        // any other code, e.g. 500, becomes ERROR.
        val resultCode = if (outcome.errorCode == -1) {
            HttpTask.ResultCode.NO_NET
        } else {
            HttpTask.ResultCode.ERROR
        }
        task.applyTransportFailure(
            outcome.errorCode,
            outcome.errorMessage ?: "",
            resultCode
        )
    }
}
