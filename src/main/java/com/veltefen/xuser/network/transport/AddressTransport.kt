/*
 * Fetches the default address by posting a form built from the task to the client registered as
 * "LegacyAppSet", then records the outcome on that same task. The request blocks the calling
 * thread until the response arrives. On success, AddressSession receives the payload before the
 * task is marked successful. On an error, applyFailure runs, which first asks LoginHelper to log
 * in when the code equals PlatformTask.CODE_TOKEN_ERROR and then records the failure. When no
 * client is registered, no request is sent and the task fails with code -1 and NO_NET.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDefaultAddressTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.AddressSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 默认地址 JSON 传输（`LegacyAppSet`）。
 *
 * Java 入口：[fetchDefaultAddressViaNetClient]（**@JvmStatic**）。
 *
 * 成功：`NetState.Success` → `AddressSession.applyDefaultAddress` + `applyTransportSuccess`；失败：`Error` → `applyTransportFailure`。
 */
object AddressTransport {

    private const val TAG = "GetDefaultAddressTransport"

    /**
     * 拉取并应用默认地址。
     *
     * **成功**：写入默认地址并标记任务成功。
     * **失败**：`Error(code=1)` 时先 **LoginHelper.login(task, null)** 再 **applyTransportFailure**。
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchDefaultAddressViaNetClient(task: GetDefaultAddressTask) {
        // The client is looked up by name on every call, so it only has to be registered before
        // the first fetch, not before this object is loaded.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val path = "/address/address_default"
        LogUtil.i(TAG, "POST $path start")
        // The form fields come from the task itself, so callers must set the task's parameters
        // before calling this.
        val form: Map<String, String?> = LegacyPlatformFormBuilder.fromPlatformTask(task)
        when (
            val state = runBlocking {
                client.postFormAsync(
                    path = path,
                    form = form,
                    from = "address_default",
                    clazz = JSONObject::class.java
                ).await()
            }
        ) {
            is NetState.Success -> {
                // A success with null data is replaced by an empty JSONObject, so
                // applyDefaultAddress always receives a non-null object.
                val data = state.data ?: JSONObject()
                // The address is written before applyTransportSuccess, so the task already carries
                // it when it is marked successful.
                AddressSession.applyDefaultAddress(task, data)
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}"
                )
                applyFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR
                )
            }
        }
    }

    private fun applyFailure(
        task: GetDefaultAddressTask,
        code: Int,
        message: String,
        rc: HttpTask.ResultCode
    ) {
        // Only a token error triggers the login. Every other code, including the -1 from the
        // missing-client path, just records the failure.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, rc)
    }
}
