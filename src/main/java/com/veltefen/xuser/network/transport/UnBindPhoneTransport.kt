/*
 * Sends a phone-unbind form POST through the LegacyAppSet NetClient and records the result on an
 * UnBindPhoneTask: unbind returns a PhoneBindOutcome, applyOutcome writes it onto the task, and
 * submitAsync runs both on a new thread, then notifies the UI observer.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UnBindPhoneTask
import com.veltefen.xuser.network.session.PhoneBindOutcome
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import kotlin.jvm.JvmStatic

object UnBindPhoneTransport {

    private const val TAG = "UnBindPhoneTransport"

    @JvmStatic
    fun unbind(phone: String, verifyCode: String): PhoneBindOutcome {
        // A missing registry client yields failure code -1, which applyOutcome later maps to
        // NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return PhoneBindOutcome.failure(-1, "网络未初始化")
        LogUtil.i(TAG, "POST /user/unbindphone start, phoneLen=${phone.length}")
        // runBlocking holds the calling thread until the deferred response completes.
        return when (val r = runBlocking {
            client.postFormAsync(
                "/user/unbindphone",
                PhoneFormBuilder.unbind(phone, verifyCode),
                "unbindphone",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                LogUtil.i(TAG, "POST /user/unbindphone ok")
                PhoneBindOutcome.success()
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/unbindphone error, code=${r.code}, msg=${messageOf(r, client.spec)}")
                PhoneBindOutcome.failure(r.code, messageOf(r, client.spec))
            }
        }
    }

    @JvmStatic
    fun unbindViaNetClient(task: UnBindPhoneTask) {
        val outcome = unbind(task.phone, task.verifyCode)
        applyOutcome(task, outcome)
    }

    @JvmStatic
    fun submitAsync(task: UnBindPhoneTask) {
        Thread {
            unbindViaNetClient(task)
            // notifyUI runs only after the task has been filled in, so observers read its final
            // code and message.
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: UnBindPhoneTask, outcome: PhoneBindOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess()
            return
        }
        // A token error starts a new login for the task, but the failure is still written onto it
        // afterwards.
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // Code -1, whether from a missing client or returned by the server, becomes NO_NET; every
        // other code becomes ERROR.
        val code = if (outcome.errorCode == -1) {
            HttpTask.ResultCode.NO_NET
        } else {
            HttpTask.ResultCode.ERROR
        }
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage.orEmpty(), code)
    }
}
