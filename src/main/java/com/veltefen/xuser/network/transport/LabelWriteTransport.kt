/*
 * Submits label create, delete and update requests through the NetClient registered as
 * "LegacyAppSet". The calling thread blocks inside runBlocking until the response arrives. Each
 * public method gives postJson an endpoint path, a source name, a log tag and a session update. On
 * success the response is applied to LabelsSession and then the task is marked successful. On
 * error, or when no client exists, the task's failure is recorded instead, and a token error first
 * starts a login.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.CreateLabelTask
import com.veltefen.xuser.network.http.DelLabelTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UpdateLabelTask
import com.veltefen.xuser.network.session.LabelsSession
import com.daltenex.utils.LogUtil

import kotlinx.coroutines.runBlocking

/**
 * 标签增删改通过 [NetClient] 同步提交。
 */
object LabelWriteTransport {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun createLabelViaNetClient(task: CreateLabelTask) {
        postJson(task, "/friend/create_tag", "create_tag", "CreateLabelTransport") {
            LabelsSession.applyCreateLabel(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun delLabelViaNetClient(task: DelLabelTask) {
        postJson(task, "/friend/del_tag", "del_tag", "DelLabelTransport") {
            LabelsSession.applyDelLabel(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateLabelViaNetClient(task: UpdateLabelTask) {
        postJson(task, "/friend/update_tag", "update_tag", "UpdateLabelTransport") {
            LabelsSession.applyUpdateLabel(task, it)
        }
    }

    /**
     * path and from go to the client, tag is used only for logging, and onSuccess receives the
     * parsed response. The task is cast to PlatformTask to build the form, so callers pass tasks
     * of that type.
     */
    @Throws(InterruptedException::class)
    private fun postJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        // If the client is missing, no request is sent. The task fails with code -1 and NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // The call blocks the current thread until await returns. The InterruptedException
        // declared on these methods comes from this blocking.
        runBlocking {
            // Only Success and Error change the task. Any other NetState leaves the task without a
            // result.
            when (val state = client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()) {
                is NetState.Success -> {
                    // A null payload becomes an empty JSONObject. The session is updated before
                    // the task is marked successful.
                    onSuccess(state.data ?: JSONObject())
                    applySuccess(task)
                    LogUtil.i(tag, "POST $path ok")
                }
                is NetState.Error -> {
                    LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                    // Server errors are recorded with the ERROR result code, unlike the NO_NET
                    // used for a missing client.
                    applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> Unit
            }
        }
    }

    /**
     * Task types other than the three label tasks are ignored.
     */
    private fun applySuccess(task: HttpTask) = when (task) {
        is CreateLabelTask -> task.applyTransportSuccess()
        is DelLabelTask -> task.applyTransportSuccess()
        is UpdateLabelTask -> task.applyTransportSuccess()
        else -> Unit
    }

    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // When the code equals CODE_TOKEN_ERROR, a login is started with this task, before the
        // failure is applied to the task.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is CreateLabelTask -> task.applyTransportFailure(code, message, resultCode)
            is DelLabelTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateLabelTask -> task.applyTransportFailure(code, message, resultCode)
            else -> Unit
        }
    }
}
