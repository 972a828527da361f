/*
 * Sends blood-pressure reads, device and B binding changes, and heart-rate/blood-pressure updates
 * as form POSTs through the NetClient registered as LegacyAppSet, blocking the calling thread
 * until each reply arrives. Each public entry builds its form from the task with
 * LegacyPlatformFormBuilder. On success the two reads store the decoded data in
 * BloodPresserSession and then mark the task done, while the write endpoints only mark it done
 * through postEmpty. Failures go through the apply*Failure helpers, which start a fresh login on
 * the token error code before handing code, message and result code to the task. If no client is
 * registered, no request is made and the task fails with code -1 and NO_NET.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.BindBloodPresserToolTask
import com.veltefen.xuser.network.http.BindUserBTask
import com.veltefen.xuser.network.http.GetBloodPresserTask
import com.veltefen.xuser.network.http.GetBloodPresserUserBTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UnbindUserBTask
import com.veltefen.xuser.network.http.UnindBloodPresserToolTask
import com.veltefen.xuser.network.http.UpdateHeartBloodTask
import com.veltefen.xuser.network.session.BloodPresserSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 血压数据与 B 档绑定/心率血压写入，使用 NetClient + [LegacyPlatformFormBuilder]。
 */
object BloodPresserTransport {

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchBloodPresserViaNetClient(task: GetBloodPresserTask) {
        // A missing registry entry returns before any logging or request, and still goes through
        // applyPresserFailure so the token check runs the same way as for server errors.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyPresserFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetBloodPresserTransport", "POST /SignsExpand/get_bloodpresser start")
        // runBlocking holds this thread until await yields the NetState, so the method returns
        // only after the task has been told its outcome; an interrupt surfaces as
        // InterruptedException.
        val state = runBlocking {
            // The fourth argument picks the type the reply data is decoded into: a JSONArray here,
            // and a JSONObject for the userb read and every write.
            client.postFormAsync(
                "/SignsExpand/get_bloodpresser",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "get_bloodpresser",
                JSONArray::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null payload becomes an empty JSONArray, so the session always receives a
                // list; storing comes before applyTransportSuccess so the data is in place when
                // the task reports success.
                BloodPresserSession.applyBloodPresser(task, state.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i("GetBloodPresserTransport", "POST /SignsExpand/get_bloodpresser ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetBloodPresserTransport", "POST /SignsExpand/get_bloodpresser error, code=${state.code}")
                // Every NetState.Error maps to ResultCode.ERROR, with the message text resolved
                // against client.spec.
                applyPresserFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchBloodPresserUserBViaNetClient(task: GetBloodPresserUserBTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyUserBFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetBloodPresserUserBTransport", "POST /SignsExpand/get_bloodpresser_userb start")
        val state = runBlocking {
            client.postFormAsync(
                "/SignsExpand/get_bloodpresser_userb",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "get_bloodpresser_userb",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // Unlike the array read, the data is passed on as it is and may be null.
                BloodPresserSession.applyBloodPresserUserB(task, state.data)
                task.applyTransportSuccess()
                LogUtil.i("GetBloodPresserUserBTransport", "POST /SignsExpand/get_bloodpresser_userb ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetBloodPresserUserBTransport", "POST /SignsExpand/get_bloodpresser_userb error, code=${state.code}")
                applyUserBFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * The five write endpoints below differ only in path, from label and log tag; all of them
     * share postEmpty and ignore the reply body.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun bindBloodPresserViaNetClient(task: BindBloodPresserToolTask) {
        postEmpty(task, "/SignsExpand/bind_bloodpresser_tool", "bind_bloodpresser_tool", "BindBloodPresserToolTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun unbindBloodPresserViaNetClient(task: UnindBloodPresserToolTask) {
        postEmpty(task, "/SignsExpand/unbind_bloodpresser_tool", "unbind_bloodpresser_tool", "UnindBloodPresserToolTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateHeartBloodViaNetClient(task: UpdateHeartBloodTask) {
        postEmpty(task, "/SignsExpand/update_heartrate_bloodpressure", "update_heartrate_bloodpressure", "UpdateHeartBloodTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun bindUserBViaNetClient(task: BindUserBTask) {
        postEmpty(task, "/SignsExpand/bind_bloodpresser_userb", "bind_bloodpresser_userb", "BindUserBTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun unbindUserBViaNetClient(task: UnbindUserBTask) {
        postEmpty(task, "/SignsExpand/unbind_bloodpresser_userb", "unbind_bloodpresser_userb", "UnbindUserBTransport")
    }

    /**
     * Runs one write POST and reports only success or failure; the reply is decoded as a
     * JSONObject but never read. The cast requires task to be a PlatformTask, and only the five
     * types matched in applyWriteSuccess and applyWriteFailure get a callback, so any other type
     * is sent but never notified.
     */
    @Throws(InterruptedException::class)
    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyWriteFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                applyWriteSuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}")
                applyWriteFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Dispatches on the concrete type because each task class is called through its own
     * applyTransportSuccess; any other HttpTask falls to else and is left untouched.
     */
    private fun applyWriteSuccess(task: HttpTask) {
        when (task) {
            is BindBloodPresserToolTask -> task.applyTransportSuccess()
            is UnindBloodPresserToolTask -> task.applyTransportSuccess()
            is UpdateHeartBloodTask -> task.applyTransportSuccess()
            is BindUserBTask -> task.applyTransportSuccess()
            is UnbindUserBTask -> task.applyTransportSuccess()
            else -> {}
        }
    }

    /**
     * Login starts before the task hears of the failure; the type dispatch mirrors
     * applyWriteSuccess.
     */
    private fun applyWriteFailure(task: HttpTask, code: Int, message: String, rc: HttpTask.ResultCode) {
        // code 1: token expired, log in again
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is BindBloodPresserToolTask -> task.applyTransportFailure(code, message, rc)
            is UnindBloodPresserToolTask -> task.applyTransportFailure(code, message, rc)
            is UpdateHeartBloodTask -> task.applyTransportFailure(code, message, rc)
            is BindUserBTask -> task.applyTransportFailure(code, message, rc)
            is UnbindUserBTask -> task.applyTransportFailure(code, message, rc)
            else -> {}
        }
    }

    /**
     * Same token handling as applyWriteFailure, typed to the array read so no dispatch is needed.
     */
    private fun applyPresserFailure(task: GetBloodPresserTask, code: Int, message: String, rc: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, rc)
    }

    /**
     * Counterpart of applyPresserFailure for the userb read.
     */
    private fun applyUserBFailure(task: GetBloodPresserUserBTask, code: Int, message: String, rc: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, rc)
    }
}
