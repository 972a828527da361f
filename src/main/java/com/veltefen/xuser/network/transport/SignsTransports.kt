/*
 * Sends form POSTs for the signs endpoints through the NetClient registered as "LegacyAppSet" and
 * blocks the caller until each reply arrives. The outcome is handed back to the task object that
 * describes the request. The two read calls build their forms with ReadApiFormBuilders from the
 * task's user id and day, then pass the reply to SignsSession or DietAnalysisSession. inputSigns
 * and the write calls build forms from the task itself through LegacyPlatformFormBuilder, and most
 * writes go through postSignsWrite, which runs an optional per-endpoint hook before the task is
 * marked successful. In every failure helper, a token error code first starts a login with the
 * task, and only then is the failure recorded on the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddEatingTask
import com.veltefen.xuser.network.http.DelFoodTask
import com.veltefen.xuser.network.http.DelSportTask
import com.veltefen.xuser.network.http.GetDietAnalysisTask
import com.veltefen.xuser.network.http.GetSignsTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetEatTimeTask
import com.veltefen.xuser.network.http.SetFoodLikeTask
import com.veltefen.xuser.network.http.SetHealthDiaryPrivacyTask
import com.veltefen.xuser.network.http.SetInputPhotoTask
import com.veltefen.xuser.network.http.SetInputPhysicalTask
import com.veltefen.xuser.network.http.SetInputSignsTask
import com.veltefen.xuser.network.http.SetInputSportTask
import com.veltefen.xuser.network.http.SetLoseWeightFeelTask
import com.veltefen.xuser.network.http.SetSportLikeTask
import com.veltefen.xuser.network.http.SetTodayFoodStatusTask
import com.veltefen.xuser.network.http.SetUpdateEatingTask
import com.veltefen.xuser.network.http.SetUserStepsTask
import com.veltefen.xuser.network.http.UpdateSportTask
import com.veltefen.xuser.network.http.UpdateStepsExTask
import com.veltefen.xuser.network.http.UpdateStepsTask
import com.veltefen.xuser.network.session.DietAnalysisSession
import com.veltefen.xuser.network.session.SignsSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * signs 接口 Transport（经 LegacyAppSet NetClient 发表单 POST）。
 */
object SignsTransports {

    /**
     * Log tag for the signs read path only; the write methods pass their own tag strings into
     * postSignsWrite.
     */
    private const val TAG_SIGNS = "GetSignsTransport"
    private const val TAG_DIET = "GetDietAnalysisTransport"

    /**
     * 表单 POST `/signs/get_signs1`，成功写入 [SignsSession]。
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchSignsViaNetClient(task: GetSignsTask) {
        // The client is looked up on each call rather than cached, so a client registered later is
        // still found; null means nothing is registered under this name.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            // With no client the request is never sent: the task gets code -1, the not-initialized
            // message and NO_NET, which lets callers tell this case apart from a server-side
            // ERROR.
            applySignsFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG_SIGNS, "POST /signs/get_signs1 start, user=${task.userId}, day=${task.day}")
        // runBlocking holds the calling thread until the deferred from postFormAsync completes,
        // which keeps this Java-callable method synchronous; if that thread is interrupted,
        // runBlocking throws the declared InterruptedException.
        when (val state = runBlocking {
            // The form carries only the task's userId and day, and the JSONObject class is the
            // type the reply is read into, so state.data below is a JSONObject.
            client.postFormAsync(
                "/signs/get_signs1",
                ReadApiFormBuilders.signs(task.userId, task.day),
                "get_signs1",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // The reply data goes to SignsSession as is, without the empty-object fallback the
                // other calls here apply, and the task itself is not passed.
                SignsSession.applyToTask(state.data)
                // Called after the session update, so the data is in place before the task's
                // success state is set.
                task.applyTransportSuccess()
                LogUtil.i(TAG_SIGNS, "POST /signs/get_signs1 ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG_SIGNS, "POST /signs/get_signs1 error, code=${state.code}")
                // messageOf builds the error text from the state and the client's spec; the result
                // code here is always ERROR, leaving NO_NET only for the missing-client case.
                applySignsFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * 表单 POST `/signs/trophic_analysis`，成功写入 [DietAnalysisSession]。
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchDietAnalysisViaNetClient(task: GetDietAnalysisTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyDietFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG_DIET, "POST /signs/trophic_analysis start, user=${task.userId}, day=${task.day}")
        // Same blocking flow as the signs read, with the form built by
        // ReadApiFormBuilders.dietAnalysis from the same user id and day.
        when (val state = runBlocking {
            client.postFormAsync(
                "/signs/trophic_analysis",
                ReadApiFormBuilders.dietAnalysis(task.userId, task.day),
                "trophic_analysis",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // A null payload becomes an empty JSONObject, so applyToTask always receives a
                // non-null object; unlike the signs read, the task is passed in too.
                DietAnalysisSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG_DIET, "POST /signs/trophic_analysis ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG_DIET, "POST /signs/trophic_analysis error, code=${state.code}")
                applyDietFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Shared failure exit for the signs read, used both when the client is missing and when the
     * server returns an error, so the token check covers both.
     */
    private fun applySignsFailure(
        task: GetSignsTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        // A token error starts a login that is given this task; the failure is still recorded
        // afterwards in either case.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // 触发登录
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same steps as applySignsFailure, kept separate because the call goes to
     * GetDietAnalysisTask's own applyTransportFailure.
     */
    private fun applyDietFailure(
        task: GetDietAnalysisTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // 触发登录
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    // ====================================================================
    //  写接口（signs）—— 表单经 LegacyPlatformFormBuilder 构造，走 postFormAsync
    // ====================================================================

    /**
     * 表单 POST `/signs/input_signs`，成功写入 [SignsSession.applyInputSigns]。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun inputSignsViaNetClient(task: com.veltefen.xuser.network.http.SetInputSignsTask) {
        // inputSigns carries its own copy of the request flow and failure helper instead of using
        // postSignsWrite, but it builds the form from the task through LegacyPlatformFormBuilder
        // just as the shared write path does.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyInputFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("SetInputSignsTransport", "POST /signs/input_signs start")
        when (val state = runBlocking {
            client.postFormAsync(
                "/signs/input_signs",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "input_signs",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // Null reply data is replaced by an empty JSONObject before
                // SignsSession.applyInputSigns sees it, and the session update happens before the
                // task is marked successful.
                SignsSession.applyInputSigns(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("SetInputSignsTransport", "POST /signs/input_signs ok")
            }
            is NetState.Error -> {
                LogUtil.i("SetInputSignsTransport", "POST /signs/input_signs error, code=${state.code}")
                applyInputFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Same token-then-failure order as the other helpers, typed for SetInputSignsTask.
     */
    private fun applyInputFailure(
        task: com.veltefen.xuser.network.http.SetInputSignsTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * 表单 POST `/signs/input_sport`，成功写入 [SignsSession.applyInputSport]。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun inputSportViaNetClient(task: SetInputSportTask) {
        // The hook receives the reply data, never null, together with this task, and it runs
        // before applySignsWriteSuccess marks the task successful.
        postSignsWrite(task, "/signs/input_sport", "input_sport", "SetInputSportTransport") { data ->
            SignsSession.applyInputSport(task, data)
        }
    }

    /**
     * 表单 POST `/signs/input_photo`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun inputPhotoViaNetClient(task: SetInputPhotoTask) {
        // The empty hook ignores the reply body, so only the task's success or failure state
        // changes.
        postSignsWrite(task, "/signs/input_photo", "input_photo", "SetInputPhotoTransport") { }
    }

    /**
     * 表单 POST `/signs/del_sport`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun delSportViaNetClient(task: DelSportTask) {
        postSignsWrite(task, "/signs/del_sport", "del_sport", "DelSportTransport") { }
    }

    /**
     * 表单 POST `/signs/update_sport`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateSportViaNetClient(task: UpdateSportTask) {
        postSignsWrite(task, "/signs/update_sport", "update_sport", "UpdateSportTransport") { }
    }

    /**
     * 表单 POST `/signs/add_food`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun addEatingViaNetClient(task: AddEatingTask) {
        postSignsWrite(task, "/signs/add_food", "add_food", "AddEatingTransport") { }
    }

    /**
     * 表单 POST `/signs/set_taday_food_status`，成功写入 [SignsSession.applyTodayFoodStatus]。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun setTodayFoodStatusViaNetClient(task: SetTodayFoodStatusTask) {
        // One of the few writes whose reply updates SignsSession; the path string and the label
        // argument are passed exactly as written.
        postSignsWrite(
            task, "/signs/set_taday_food_status", "set_taday_food_status", "SetTodayFoodStatusTransport",
        ) { data -> SignsSession.applyTodayFoodStatus(task, data) }
    }

    /**
     * 表单 POST `/signs/del_food`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun delFoodViaNetClient(task: DelFoodTask) {
        postSignsWrite(task, "/signs/del_food", "del_food", "DelFoodTransport") { }
    }

    /**
     * 表单 POST `/signs/update_eating1`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateEatingViaNetClient(task: SetUpdateEatingTask) {
        postSignsWrite(task, "/signs/update_eating1", "update_eating1", "SetUpdateEatingTransport") { }
    }

    /**
     * 表单 POST `/signs/input_feel`，成功写入 [SignsSession.applyInputFeel]。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun inputFeelViaNetClient(task: SetLoseWeightFeelTask) {
        // The reply data goes to SignsSession.applyInputFeel with the task before success is set
        // on it.
        postSignsWrite(task, "/signs/input_feel", "input_feel", "SetLoseWeightFeelTransport") { data ->
            SignsSession.applyInputFeel(task, data)
        }
    }

    /**
     * 表单 POST `/signs/set_privacy`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun setHealthDiaryPrivacyViaNetClient(task: SetHealthDiaryPrivacyTask) {
        postSignsWrite(task, "/signs/set_privacy", "set_privacy", "SetHealthDiaryPrivacyTransport") { }
    }

    /**
     * 表单 POST `/signs/like_food`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun likeFoodViaNetClient(task: SetFoodLikeTask) {
        postSignsWrite(task, "/signs/like_food", "like_food", "SetFoodLikeTransport") { }
    }

    /**
     * 表单 POST `/signs/like_sport`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun likeSportViaNetClient(task: SetSportLikeTask) {
        postSignsWrite(task, "/signs/like_sport", "like_sport", "SetSportLikeTransport") { }
    }

    /**
     * 表单 POST `/signs/update_eatingtime`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateEatTimeViaNetClient(task: SetEatTimeTask) {
        postSignsWrite(task, "/signs/update_eatingtime", "update_eatingtime", "SetEatTimeTransport") { }
    }

    /**
     * 表单 POST `/signs/input_physical`，成功写入 [SignsSession.applyInputPhysical]。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun inputPhysicalViaNetClient(task: SetInputPhysicalTask) {
        // The reply updates SignsSession through applyInputPhysical before the task is marked
        // successful.
        postSignsWrite(task, "/signs/input_physical", "input_physical", "SetInputPhysicalTransport") { data ->
            SignsSession.applyInputPhysical(task, data)
        }
    }

    /**
     * 表单 POST `/signs/update_stepcount`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateUserStepsViaNetClient(task: SetUserStepsTask) {
        // Same endpoint as updateStepsViaNetClient; the two differ only in task type and log tag,
        // so each reaches its own branch in the success and failure dispatch.
        postSignsWrite(task, "/signs/update_stepcount", "update_stepcount", "SetUserStepsTransport") { }
    }

    /**
     * 表单 POST `/signs/update_stepcount`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateStepsViaNetClient(task: UpdateStepsTask) {
        postSignsWrite(task, "/signs/update_stepcount", "update_stepcount", "UpdateStepsTransport") { }
    }

    /**
     * 表单 POST `/SignsExpand/update_step`。
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateStepsExViaNetClient(task: UpdateStepsExTask) {
        // The one write here outside the /signs/ prefix; it still uses the same registry client,
        // form builder and dispatch helpers.
        postSignsWrite(task, "/SignsExpand/update_step", "update_step", "UpdateStepsExTransport") { }
    }

    /**
     * 通用写操作执行器：发表单 POST → 成功时调用 [onSuccess](data) → 调用对应 Task.applyTransport*。
     */
    @Throws(InterruptedException::class)
    private fun postSignsWrite(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            // The missing-client case goes through the generic write failure helper, so the task
            // still gets -1 and NO_NET by way of its own type branch.
            applySignsWriteFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        when (val state = runBlocking {
            // The cast to PlatformTask is a precondition: a task that is not a PlatformTask throws
            // ClassCastException inside runBlocking before any request is sent.
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                // An absent payload becomes an empty JSONObject, so hooks such as applyInputSport
                // never see null; a hook that throws ends the method before the task is marked
                // successful.
                onSuccess(state.data ?: JSONObject())
                applySignsWriteSuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}")
                applySignsWriteFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Dispatches on the concrete type because applyTransportSuccess is called on each task class
     * rather than on HttpTask. A task type missing from this list gets no success callback at all,
     * so a new write endpoint needs a branch both here and in applySignsWriteFailure.
     */
    private fun applySignsWriteSuccess(task: HttpTask) {
        when (task) {
            is SetInputSportTask -> task.applyTransportSuccess()
            is SetInputPhotoTask -> task.applyTransportSuccess()
            is DelSportTask -> task.applyTransportSuccess()
            is UpdateSportTask -> task.applyTransportSuccess()
            is AddEatingTask -> task.applyTransportSuccess()
            is SetTodayFoodStatusTask -> task.applyTransportSuccess()
            is DelFoodTask -> task.applyTransportSuccess()
            is SetUpdateEatingTask -> task.applyTransportSuccess()
            is SetLoseWeightFeelTask -> task.applyTransportSuccess()
            is SetHealthDiaryPrivacyTask -> task.applyTransportSuccess()
            is SetFoodLikeTask -> task.applyTransportSuccess()
            is SetSportLikeTask -> task.applyTransportSuccess()
            is SetEatTimeTask -> task.applyTransportSuccess()
            is SetInputPhysicalTask -> task.applyTransportSuccess()
            is SetUserStepsTask -> task.applyTransportSuccess()
            is UpdateStepsTask -> task.applyTransportSuccess()
            is UpdateStepsExTask -> task.applyTransportSuccess()
        }
    }

    private fun applySignsWriteFailure(
        task: HttpTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        // The login starts before the type dispatch, so a token error triggers it even for a task
        // with no matching branch below.
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        // Example: an UpdateStepsExTask that gets a server error reaches the last branch with that
        // code, the messageOf text and ERROR; with no client it gets -1, the not-initialized
        // message and NO_NET instead.
        when (task) {
            is SetInputSportTask -> task.applyTransportFailure(code, message, resultCode)
            is SetInputPhotoTask -> task.applyTransportFailure(code, message, resultCode)
            is DelSportTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateSportTask -> task.applyTransportFailure(code, message, resultCode)
            is AddEatingTask -> task.applyTransportFailure(code, message, resultCode)
            is SetTodayFoodStatusTask -> task.applyTransportFailure(code, message, resultCode)
            is DelFoodTask -> task.applyTransportFailure(code, message, resultCode)
            is SetUpdateEatingTask -> task.applyTransportFailure(code, message, resultCode)
            is SetLoseWeightFeelTask -> task.applyTransportFailure(code, message, resultCode)
            is SetHealthDiaryPrivacyTask -> task.applyTransportFailure(code, message, resultCode)
            is SetFoodLikeTask -> task.applyTransportFailure(code, message, resultCode)
            is SetSportLikeTask -> task.applyTransportFailure(code, message, resultCode)
            is SetEatTimeTask -> task.applyTransportFailure(code, message, resultCode)
            is SetInputPhysicalTask -> task.applyTransportFailure(code, message, resultCode)
            is SetUserStepsTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateStepsTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateStepsExTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
