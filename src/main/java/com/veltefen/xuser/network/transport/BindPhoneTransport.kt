/*
 * Binds a phone number to the account with a blocking form POST and turns the reply into a
 * PhoneBindOutcome. bind performs the request and returns the outcome directly. bindViaNetClient
 * applies that outcome to a BindPhoneTask. submitAsync runs that on a new thread and only then
 * notifies the UI observer, so the task's result is set before notification.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.BindPhoneTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.PhoneBindOutcome
import com.daltenex.utils.LogUtil

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.runBlocking

/**
 * Transport: {@code POST /user/bindphone} → {@link NetClient}.
 */
object BindPhoneTransport {

    private const val TAG = "BindPhoneTransport"

    @JvmStatic
    fun bind(phone: String, verifyCode: String): PhoneBindOutcome {
        // A missing client yields code -1, which applyOutcome later maps to NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return PhoneBindOutcome.failure(-1, "网络未初始化")

        // Only the phone length is logged, not the number.
        LogUtil.i(TAG, "POST /user/bindphone start, phoneLen=${phone.length}")
        val form = PhoneFormBuilder.bind(phone, verifyCode)
        return when (val state = runBlocking {
            client.postFormAsync("/user/bindphone", form, "bindphone", JSONObject::class.java).await()
        }) {
            is NetState.Success -> {
                LogUtil.i(TAG, "POST /user/bindphone ok")
                PhoneBindOutcome.success()
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/bindphone error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                PhoneBindOutcome.failure(state.code, state.messageOf(client.spec))
            }
        }
    }

    @JvmStatic
    fun bindViaNetClient(task: BindPhoneTask) {
        applyOutcome(task, bind(task.phone, task.verifyCode))
    }

    @JvmStatic
    fun submitAsync(task: BindPhoneTask) {
        Thread {
            bindViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: BindPhoneTask, outcome: PhoneBindOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess()
            return
        }
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // Code -1 maps to NO_NET; every other code, including a token error, maps to ERROR. A null
        // message is passed on as an empty string.
        val resultCode = if (outcome.errorCode == -1) HttpTask.ResultCode.NO_NET else HttpTask.ResultCode.ERROR
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage ?: "", resultCode)
    }
}
