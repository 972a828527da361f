/*
 * Sends upload tasks, both ordinary and AI, as blocking multipart POSTs through the "LegacyAppSet"
 * NetClient. Each public entry point passes its task, URL and file part to uploadInternal, along
 * with a callback that hands the response JSON to UploadSession. After the request, the task is
 * marked as succeeded or failed according to its concrete type. A token-error code starts a login
 * through LoginHelper before the failure is recorded.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.NetUploadFile
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UploadAiTask
import com.veltefen.xuser.network.http.UploadTask
import com.veltefen.xuser.network.session.UploadSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**上传多段传输：普通上传与 AI 上传。*/
object UploadTransport {
    private const val LOG_TAG = "UploadTransport"

    @JvmStatic
    @Throws(InterruptedException::class)
    fun uploadViaNetClient(task: UploadTask) {
        // The callback runs before applySuccess, so session data is stored before the task reports
        // success.
        uploadInternal(task, task.getUrl(), UploadFormBuilder.filePart(task), LOG_TAG) { obj ->
            UploadSession.applyUpload(task, obj)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun uploadAiViaNetClient(task: UploadAiTask) {
        uploadInternal(task, task.getUrl(), UploadFormBuilder.filePart(task), "UploadAiTransport") { obj ->
            UploadSession.applyUploadAi(task, obj)
        }
    }

    private fun uploadInternal(
        task: HttpTask,
        url: String,
        file: NetUploadFile,
        tag: String,
        onSuccess: (JSONObject) -> Unit
    ) {
        // If no client is registered, the call ends with code -1 and NO_NET, and nothing is sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val form = UploadFormBuilder.formFields(task as PlatformTask)
        LogUtil.i(tag, "POST $url start, fileSize=${file.data.size}, mime=${file.mimeType}")
        // runBlocking holds the calling thread until the deferred upload result completes, so the
        // call is synchronous for its Java callers.
        val state = runBlocking {
            client.uploadMultipartAsync(url, form, file, "upload").await()
        }
        // A success with null data still reaches the callback, as an empty JSONObject. A state
        // that is neither Success nor Error leaves the task untouched.
        if (state is NetState.Success) {
            onSuccess(state.data ?: JSONObject())
            applySuccess(task)
            LogUtil.i(tag, "POST $url ok")
        } else if (state is NetState.Error) {
            LogUtil.i(tag, "POST $url error, code=${state.code}, msg=${state.messageOf(client.spec)}")
            applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
        }
    }

    private fun applySuccess(task: HttpTask) {
        // Only UploadTask and UploadAiTask receive results here; any other HttpTask is ignored.
        when (task) {
            is UploadTask -> task.applyTransportSuccess()
            is UploadAiTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(
        task: HttpTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // code 1：需要重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is UploadTask -> task.applyTransportFailure(code, message, resultCode)
            is UploadAiTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
