/*
 * Sends user-side list, lookup, report and binding requests through the "LegacyAppSet" client from
 * NetClient's registry, and writes each outcome back into the task that asked for it. Every entry
 * point fails the task with NO_NET when that client is missing. Otherwise it builds form fields
 * from the task and waits in runBlocking until the POST completes. Array endpoints go through
 * fetchArray, which passes the returned JSONArray to AppUserSession. Write endpoints go through
 * postWrite, which only marks success. Failures go through applyFailure, or applyNavFailure for
 * the navigation task, which first starts a re-login when the code is the token error.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.BindEmailTask
import com.veltefen.xuser.network.http.ComplaintTask
import com.veltefen.xuser.network.http.FeedBackTask
import com.veltefen.xuser.network.http.FindDieticianTask
import com.veltefen.xuser.network.http.FindUserTask
import com.veltefen.xuser.network.http.GetAppsTask
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask
import com.veltefen.xuser.network.http.GetNavigaitionUrlTask
import com.veltefen.xuser.network.http.GetPrivacyTask
import com.veltefen.xuser.network.http.GetRecentFriendTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SendPhoneTxtMsgTask
import com.veltefen.xuser.network.http.SetBindMECTask
import com.veltefen.xuser.network.http.SetCrashLogTask
import com.veltefen.xuser.network.session.AppUserSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 列表与发现、上报类用户侧接口的 [NetClient] 调用。
 */
object AppUserTransport {

    @JvmStatic
    fun fetchAppsViaNetClient(task: GetAppsTask) {
        fetchArray(task, "/app/get_app", "get_app", "GetAppsTransport") { ja ->
            AppUserSession.applyApps(task, ja)
        }
    }

    @JvmStatic
    fun fetchFindUserViaNetClient(task: FindUserTask) {
        fetchArray(task, "/user/find", "find", "FindUserTransport") { ja ->
            AppUserSession.applyFindUser(task, ja)
        }
    }

    @JvmStatic
    fun fetchFindDieticianViaNetClient(task: FindDieticianTask) {
        // Uses the same path and "from" label as the user search above; the only difference is
        // which AppUserSession method receives the returned array.
        fetchArray(task, "/user/find", "find", "FindDieticianTransport") { ja ->
            AppUserSession.applyFindDietician(task, ja)
        }
    }

    @JvmStatic
    fun fetchRecentFriendViaNetClient(task: GetRecentFriendTask) {
        fetchArray(task, "/friend/recentfriend", "recentfriend", "GetRecentFriendTransport") { ja ->
            AppUserSession.applyRecentFriend(task, ja)
        }
    }

    @JvmStatic
    fun fetchNavigationUrlViaNetClient(task: GetNavigaitionUrlTask) {
        // This task keeps its own flow instead of fetchArray or postWrite because the response is
        // a JSONObject and its failures go through applyNavFailure.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyNavFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetNavigaitionUrlTransport", "POST /app/my_navigation2 start")
        // runBlocking turns the async post into a synchronous call, so the result is ready before
        // the when below runs.
        val result = runBlocking {
            client.postFormAsync(
                "/app/my_navigation2",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "my_navigation2",
                JSONObject::class.java,
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // A null body becomes an empty JSONObject, so the session update always receives
                // an object; the session is written before the task is marked successful.
                AppUserSession.applyNavigationUrl(task, result.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetNavigaitionUrlTransport", "POST /app/my_navigation2 ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetNavigaitionUrlTransport", "POST /app/my_navigation2 error, code=${result.code}")
                // The message comes from messageOf with the client's spec, so the text the task
                // receives depends on that client's configuration and not only on the error
                // itself.
                applyNavFailure(
                    task,
                    result.code,
                    result.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    /**
     * Works the same as applyFailure but is typed to the navigation task, so it calls that task's
     * failure method directly without dispatching on type.
     */
    private fun applyNavFailure(
        task: GetNavigaitionUrlTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // On the token error a login is started with this task, and the failure is still recorded
        // right after, so the caller always sees the error.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    @JvmStatic
    fun feedbackViaNetClient(task: FeedBackTask) {
        // Feedback uses the generic applyFailure, which matches FeedBackTask in its type list.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("FeedBackTransport", "POST /user/feedback start")
        val result = runBlocking {
            client.postFormAsync(
                "/user/feedback",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "feedback",
                JSONObject::class.java,
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // The response body is not read here; success only sets the task's state.
                task.applyTransportSuccess()
                LogUtil.i("FeedBackTransport", "POST /user/feedback ok")
            }
            is NetState.Error -> {
                LogUtil.i("FeedBackTransport", "POST /user/feedback error, code=${result.code}")
                applyFailure(
                    task,
                    result.code,
                    result.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    @JvmStatic
    fun complaintViaNetClient(task: ComplaintTask) {
        postWrite(task, "/user/complain", "complain", "ComplaintTransport")
    }

    @JvmStatic
    fun bindEmailViaNetClient(task: BindEmailTask) {
        postWrite(task, "/user/bindemail", "bindemail", "BindEmailTransport")
    }

    /**
     * Shared by every write-style endpoint whose response content is ignored; success and failure
     * are both routed through the type-dispatching helpers below.
     */
    private fun postWrite(task: HttpTask, path: String, from: String, tag: String) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            // The cast means any task passed here must be a PlatformTask, or a ClassCastException
            // is thrown before any request is sent.
            client.postFormAsync(path, LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask), from, JSONObject::class.java).await()
        }
        when (result) {
            is NetState.Success -> {
                // applySuccess only marks tasks whose type it lists, so a new task routed through
                // postWrite must also be added there.
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${result.code}")
                applyFailure(task, result.code, result.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    fun fetchChatActivityChatStateViaNetClient(task: GetChatActivityChatStateTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetChatActivityChatStateTransport", "POST /user/imonoff start")
        val result = runBlocking {
            client.postFormAsync(
                "/user/imonoff",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "imonoff",
                JSONObject::class.java,
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // As with navigation, a null body becomes an empty JSONObject before it goes to
                // the session.
                AppUserSession.applyImOnOff(task, result.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetChatActivityChatStateTransport", "POST /user/imonoff ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetChatActivityChatStateTransport", "POST /user/imonoff error, code=${result.code}")
                applyFailure(
                    task,
                    result.code,
                    result.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    @JvmStatic
    fun fetchPrivacyViaNetClient(task: GetPrivacyTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetPrivacyTransport", "POST /user/getprivacy start")
        val result = runBlocking {
            client.postFormAsync(
                "/user/getprivacy",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "getprivacy",
                JSONObject::class.java,
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // Like feedback, the privacy response body is dropped here and only success is
                // recorded; GetPrivacyTask is not in applySuccess, so it is marked directly.
                task.applyTransportSuccess()
                LogUtil.i("GetPrivacyTransport", "POST /user/getprivacy ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetPrivacyTransport", "POST /user/getprivacy error, code=${result.code}")
                applyFailure(
                    task,
                    result.code,
                    result.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    @JvmStatic
    fun uploadCrashLogViaNetClient(task: SetCrashLogTask) {
        // Crash log upload reuses postWrite, so a token error here also triggers a login attempt.
        postWrite(task, "/app/s_log", "s_log", "SetCrashLogTransport")
    }

    @JvmStatic
    fun bindHospitalViaNetClient(task: SetBindMECTask) {
        postWrite(task, "/user/bindhospital", "bindhospital", "SetBindMECTransport")
    }

    @JvmStatic
    fun sendPhoneMsgViaNetClient(task: SendPhoneTxtMsgTask) {
        postWrite(task, "/app/sendmsg", "sendmsg", "SendPhoneTxtMsgTransport")
    }

    // --- core helpers & dispatch ---

    private fun fetchArray(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONArray) -> Unit,
    ) {
        // Core path for list endpoints. The caller's onSuccess decides where the array goes, and
        // this method handles the client lookup, logging and task state. Like postWrite, it casts
        // the task to PlatformTask to build the form.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONArray::class.java,
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // A null body becomes an empty JSONArray, so onSuccess runs even when nothing came
                // back. It runs before applySuccess, so an exception thrown inside it propagates
                // and the task is never marked successful.
                onSuccess(result.data ?: JSONArray())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                // Unlike the other error logs, this one also includes the resolved message, which
                // is computed again for the failure call below.
                LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${result.messageOf(client.spec)}")
                applyFailure(
                    task,
                    result.code,
                    result.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    /**
     * Dispatches on the concrete task type; GetPrivacyTask and GetNavigaitionUrlTask are absent
     * because their methods mark success themselves, and any unlisted type falls into else and is
     * left unmarked.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetAppsTask -> task.applyTransportSuccess()
            is FindUserTask -> task.applyTransportSuccess()
            is FindDieticianTask -> task.applyTransportSuccess()
            is GetRecentFriendTask -> task.applyTransportSuccess()
            is GetChatActivityChatStateTask -> task.applyTransportSuccess()
            is FeedBackTask -> task.applyTransportSuccess()
            is ComplaintTask -> task.applyTransportSuccess()
            is BindEmailTask -> task.applyTransportSuccess()
            is SetCrashLogTask -> task.applyTransportSuccess()
            is SetBindMECTask -> task.applyTransportSuccess()
            is SendPhoneTxtMsgTask -> task.applyTransportSuccess()
            else -> Unit
        }
    }

    private fun applyFailure(
        task: HttpTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // The re-login runs before the type dispatch, so it happens even for a task type that the
        // when below does not list.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // Lists every task type in this object, including the navigation task, which currently
        // reports failure through applyNavFailure instead; unlisted types reach else and get no
        // failure recorded.
        when (task) {
            is GetAppsTask -> task.applyTransportFailure(code, message, resultCode)
            is FindUserTask -> task.applyTransportFailure(code, message, resultCode)
            is FindDieticianTask -> task.applyTransportFailure(code, message, resultCode)
            is GetRecentFriendTask -> task.applyTransportFailure(code, message, resultCode)
            is GetPrivacyTask -> task.applyTransportFailure(code, message, resultCode)
            is GetNavigaitionUrlTask -> task.applyTransportFailure(code, message, resultCode)
            is GetChatActivityChatStateTask -> task.applyTransportFailure(code, message, resultCode)
            is FeedBackTask -> task.applyTransportFailure(code, message, resultCode)
            is ComplaintTask -> task.applyTransportFailure(code, message, resultCode)
            is BindEmailTask -> task.applyTransportFailure(code, message, resultCode)
            is SetCrashLogTask -> task.applyTransportFailure(code, message, resultCode)
            is SetBindMECTask -> task.applyTransportFailure(code, message, resultCode)
            is SendPhoneTxtMsgTask -> task.applyTransportFailure(code, message, resultCode)
            else -> Unit
        }
    }
}
