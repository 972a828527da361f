/*
 * Fetches one batch of the user's friends with a blocking form POST through the "LegacyAppSet"
 * client, using the task's sinceTime, pageSize and syncType. On success MyFriend2Session fills the
 * task from the JSON array and the task is marked succeeded, while every failure goes through
 * applyFailure. submitAsync runs the same fetch on a new thread and notifies the UI observer when
 * it returns.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetMyFriend2Task
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.MyFriend2Session
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 拉取好友列表：走 NetClient 拉取并 apply 到 Task。 */
object GetMyFriend2Transport {

    /**
     * Log tag for this transport's messages.
     */
    private const val TAG = "GetMyFriend2Transport"

    /**
     * Blocks the calling thread through runBlocking until the reply arrives, and the result is
     * written into the task.
     */
    @JvmStatic
    fun fetchViaNetClient(task: GetMyFriend2Task) {
        // Without a registered client, the task fails with code -1 and NO_NET and no request is
        // sent.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /friend/myfriend2 start, t=${task.sinceTime}")
        val state = runBlocking {
            client.postFormAsync(
                "/friend/myfriend2",
                MyFriend2FormBuilder.build(task.sinceTime, task.pageSize, task.syncType),
                "myfriend2",
                JSONArray::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty JSONArray, so the session runs before success is
                // marked.
                MyFriend2Session.applyToTask(task, state.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /friend/myfriend2 ok, batch=${task.friendList.size}")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /friend/myfriend2 error, code=${state.code}, msg=${messageOf(state, client.spec)}",
                )
                // The ERROR result carries the server code, so applyFailure can match it against
                // the token-error code.
                applyFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Starts a new thread per call, and notifyUI runs on that thread after the fetch returns.
     */
    @JvmStatic
    fun submitAsync(task: GetMyFriend2Task) {
        Thread {
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    /**
     * Starts a re-login with this task on the token-error code, then always records the failure.
     */
    private fun applyFailure(
        task: GetMyFriend2Task,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }
}
