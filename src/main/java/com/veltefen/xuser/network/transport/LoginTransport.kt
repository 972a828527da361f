/*
 * Runs the login request synchronously and turns its NetState into a LoginOutcome. A successful
 * response with data goes to LoginSession to be persisted. Empty data or a persist exception
 * becomes a failure with code -1, and server errors keep their code plus a message resolved
 * through the client's spec. loginViaNetClient then copies the outcome onto a LoginTask and maps
 * the code to a ResultCode.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.LoginTask
import com.veltefen.xuser.network.session.LoginOutcome
import com.veltefen.xuser.network.session.LoginSession
import com.daltenex.utils.LogUtil

import kotlinx.coroutines.runBlocking

/**
 * 登录：使用 [NetClient] 的 `LegacyAppSet` 配置，成功后交由 [LoginSession] 处理。
 */
object LoginTransport {

    @JvmStatic
    fun login(account: String, password: String, promoCode: String?): LoginOutcome {
        // A registry miss is reported as code -1, which applyOutcome maps to ERROR.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return LoginOutcome.failure(-1, "网络未初始化")

        val fields = LoginFormBuilder.build(account, password, promoCode)
        // runBlocking holds the calling thread until the posted form's deferred result completes,
        // which lets login return a plain value.
        val state = runBlocking {
            client.postFormAsync(
                "/user/login",
                fields,
                "login",
                JSONObject::class.java,
            ).await()
        }

        return when (state) {
            is NetState.Success -> {
                val json = state.data ?: return LoginOutcome.failure(-1, "登录数据为空")
                // Any exception from LoginSession is logged and reported as a parse failure, so a
                // malformed body does not escape login.
                try {
                    val result = LoginSession.onLoginSuccessFromFastJson(
                        account,
                        password,
                        json,
                    )
                    LoginOutcome.success(result)
                } catch (e: Exception) {
                    LogUtil.e("LoginTransport", "persist login: ${e.message}")
                    LoginOutcome.failure(-1, "登录数据解析失败")
                }
            }
            is NetState.Error -> {
                // Error code 103 also logs the user out and blanks the saved password before the
                // failure is returned.
                if (state.code == 103) {
                    LoginHelper.instance().logout()
                    PreferenceHelper.putString("password", "")
                }
                val msg = messageOf(state, client.spec)
                LoginOutcome.failure(state.code, msg)
            }
        }
    }

    /**
     * 同步登录，并把结果写回 [task]。
     */
    @JvmStatic
    fun loginViaNetClient(task: LoginTask, account: String, password: String, promoCode: String?) {
        val outcome = login(account, password, promoCode)
        // applyOutcome passes an empty string wherever the outcome has no token or message.
        applyOutcome(task, outcome)
    }

    private fun applyOutcome(task: LoginTask, outcome: LoginOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess(outcome.user, outcome.token.orEmpty())
        } else {
            // For example, 1 maps to NET_EXCEPTION, while -1, 103 or any other code maps to
            // ERROR. The raw code is still passed along.
            val code = when (outcome.errorCode) {
                1 -> HttpTask.ResultCode.NET_EXCEPTION
                else -> HttpTask.ResultCode.ERROR
            }
            task.applyTransportFailure(outcome.errorCode, outcome.errorMessage.orEmpty(), code)
        }
    }
}
