/*
 * Sends the customer-detail dashboard requests through a NetClient looked up by registry name,
 * posting form fields that LegacyPlatformFormBuilder builds from each task. The calling thread is
 * blocked with runBlocking until the reply arrives. Every public @JvmStatic entry point hands off
 * to a private fetcher, and the fetchers differ only in the body type they expect (JSONObject or
 * fastjson JSONArray) and in where that data is stored. On success the data is stored first and
 * task.applyTransportSuccess runs after it. On an error or a missing client, a failure helper
 * starts a re-login on a token error and then reports the failure on the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.DiaryReplyTask
import com.veltefen.xuser.network.http.GetCustomerPhotoTask
import com.veltefen.xuser.network.http.GetCustomerSignsTask
import com.veltefen.xuser.network.http.GetDiaryReplyTask
import com.veltefen.xuser.network.http.GetDietDataTask
import com.veltefen.xuser.network.http.GetGanYuTask
import com.veltefen.xuser.network.http.GetNoReplySignsTask
import com.veltefen.xuser.network.http.GetSportInfoTask
import com.veltefen.xuser.network.http.GetWeightPhaseTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.InterventionTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.CustomerDetailSession
import com.veltefen.xuser.network.session.CustomerDietSession
import com.veltefen.xuser.network.session.CustomerSignsSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 学员详情看板数据传输。
 * 成功时通过对应 Session（[CustomerDietSession]、[CustomerSignsSession]、[CustomerDetailSession]）
 * 与结果回调（`applyTransportSuccess`）更新结果。
 */
object CustomerDetailTransport {

    /**
     * Every call looks up its NetClient under this name. If nothing is registered there, the call
     * fails at once with code -1 and ResultCode.NO_NET, and no request is sent.
     */
    private const val REGISTRY_NAME = "LegacyAppSet"
    /**
     * This is the message passed along with the NO_NET failure when the registry lookup returns
     * null.
     */
    private const val NOT_INITIALIZED = "网络未初始化"

    /**
     * These are the request paths. The diary-reply path and the intervention path are each used by
     * two entry points, the newer one and the legacy one.
     */
    private const val PATH_DIET_DETAIL = "/friend/diet_detail1"
    private const val PATH_SIGNS = "/friend/signs"
    private const val PATH_PHOTO_HISTORY = "/signs/get_photo_history"
    private const val PATH_SPORT_INFO = "/friend/sport_info"
    private const val PATH_PHASE_WEIGHT = "/phaseweight/phase_weight"
    private const val PATH_NO_REPLY_SIGNS = "/friend/get_no_reply_signs"
    private const val PATH_DIARY_REPLY = "/friend/diary_reply"
    private const val PATH_INTERVENTION = "/friend/intervention"

    /**
     * These tags go to LogUtil. The two legacy write entry points pass literal tags instead of
     * these constants.
     */
    private const val TAG_DIET = "GetDietDataTransport"
    private const val TAG_SIGNS = "GetCustomerSignsTransport"
    private const val TAG_PHOTO = "GetCustomerPhotoTransport"
    private const val TAG_SPORT = "GetSportInfoTransport"
    private const val TAG_WEIGHT = "GetWeightPhaseTransport"
    private const val TAG_NO_REPLY = "GetNoReplySignsTransport"
    private const val TAG_REPLY = "GetDiaryReplyTransport"
    private const val TAG_GAN = "GetGanYuTransport"
    /**
     * Each entry point passes its own value as the third postFormAsync argument. Because of this,
     * the legacy and newer write calls send different values even though they post to the same
     * path.
     */
    private const val FROM_DIET_DETAIL = "diet_detail1"
    private const val FROM_SIGNS = "friend_signs"
    private const val FROM_PHOTO = "get_photo_history"
    private const val FROM_SPORT = "sport_info"
    private const val FROM_WEIGHT = "phase_weight"
    private const val FROM_NO_REPLY = "get_no_reply_signs"
    private const val FROM_REPLY = "diary_reply"
    private const val FROM_INTERVENTION = "intervention"
    private const val FROM_REPLY_LEGACY = "diary_reply_legacy"
    private const val FROM_INTERVENTION_LEGACY = "intervention_legacy"

    /**
     * Posts to the diet-detail path and expects an object. CustomerDietSession.applyDietData
     * receives it before the task is marked successful.
     */
    @JvmStatic
    fun fetchDietDataViaNetClient(task: GetDietDataTask) {
        fetchJson(task, PATH_DIET_DETAIL, FROM_DIET_DETAIL, TAG_DIET) { json ->
            CustomerDietSession.applyDietData(task, json)
        }
    }

    /**
     * Posts to the signs path and expects an object, which is stored through CustomerSignsSession.
     */
    @JvmStatic
    fun fetchCustomerSignsViaNetClient(task: GetCustomerSignsTask) {
        fetchCustomerSignsJson(task)
    }


    /**
     * Posts to the photo-history path and expects an array, which ends up on task.photoAry as an
     * org.json array.
     */
    @JvmStatic
    fun fetchCustomerPhotoViaNetClient(task: GetCustomerPhotoTask) {
        fetchCustomerPhotoArray(task)
    }

    /**
     * Posts to the sport-info path and expects an array, which is passed to
     * CustomerDetailSession.applySportInfo.
     */
    @JvmStatic
    fun fetchSportInfoViaNetClient(task: GetSportInfoTask) {
        fetchArray(task, PATH_SPORT_INFO, FROM_SPORT, TAG_SPORT) { array ->
            CustomerDetailSession.applySportInfo(task, array)
        }
    }

    /**
     * Posts to the phase-weight path and expects an object, which is stored through
     * CustomerDetailSession.applyWeightPhase.
     */
    @JvmStatic
    fun fetchWeightPhaseViaNetClient(task: GetWeightPhaseTask) {
        fetchWeightPhaseJson(task)
    }

    /**
     * Posts to the no-reply-signs path and expects an array. Unlike the other reads, its start log
     * line carries no user id.
     */
    @JvmStatic
    fun fetchNoReplySignsViaNetClient(task: GetNoReplySignsTask) {
        fetchNoReplySignsArray(task)
    }

    /**
     * submitOk does not mark success itself, so this lambda is the only place where
     * applyTransportSuccess runs. The response body is thrown away.
     */
    @JvmStatic
    fun submitDiaryReplyViaNetClient(task: GetDiaryReplyTask) {
        submitOk(task, PATH_DIARY_REPLY, FROM_REPLY, TAG_REPLY) {
            task.applyTransportSuccess()
        }
    }

    /**
     * Posts to the intervention path. Success and failure are handled the same way as the diary
     * reply.
     */
    @JvmStatic
    fun submitGanYuViaNetClient(task: GetGanYuTask) {
        submitOk(task, PATH_INTERVENTION, FROM_INTERVENTION, TAG_GAN) {
            task.applyTransportSuccess()
        }
    }

    /**
     * The legacy diary reply uses the same path as the newer one and differs only in its from
     * value and its log tag.
     */
    @JvmStatic
    fun submitDiaryReplyLegacyViaNetClient(task: DiaryReplyTask) {
        submitOk(task, PATH_DIARY_REPLY, FROM_REPLY_LEGACY, "DiaryReplyTransport") {
            task.applyTransportSuccess()
        }
    }

    /**
     * The legacy intervention uses the same path as submitGanYuViaNetClient and differs only in
     * its from value and its log tag.
     */
    @JvmStatic
    fun submitInterventionViaNetClient(task: InterventionTask) {
        submitOk(task, PATH_INTERVENTION, FROM_INTERVENTION_LEGACY, "InterventionTransport") {
            task.applyTransportSuccess()
        }
    }

    private fun fetchCustomerSignsJson(task: GetCustomerSignsTask) {
        val client = NetClient.fromRegistry(REGISTRY_NAME)
        if (client == null) {
            applyCustomerSignsFailure(task, -1, NOT_INITIALIZED, HttpTask.ResultCode.NO_NET)
            return
        }
        // task.customer may be null. The log then prints null, but the request is still sent.
        LogUtil.i(TAG_SIGNS, "POST $PATH_SIGNS start, user=${task.customer?.userId}")
        // runBlocking holds the calling thread for the whole request, including the await.
        runBlocking {
            when (val result = client.postFormAsync(
                PATH_SIGNS,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                FROM_SIGNS,
                JSONObject::class.java,
            ).await()) {
                is NetState.Success -> {
                    // A null body is replaced with an empty JSONObject, so the session always gets
                    // an object. Because the session is applied first, the data is already stored
                    // when applyTransportSuccess runs.
                    CustomerSignsSession.applyCustomerSigns(task, result.data ?: JSONObject())
                    task.applyTransportSuccess()
                    LogUtil.i(TAG_SIGNS, "POST $PATH_SIGNS ok")
                }

                is NetState.Error -> {
                    // messageOf is evaluated twice, once for this log line and once for the
                    // failure report.
                    LogUtil.i(
                        TAG_SIGNS,
                        "POST $PATH_SIGNS error, code=${result.code}, msg=${result.messageOf(client.spec)}",
                    )
                    applyCustomerSignsFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
            }
        }
    }

    private fun fetchCustomerPhotoArray(task: GetCustomerPhotoTask) {
        val client = NetClient.fromRegistry(REGISTRY_NAME)
        if (client == null) {
            applyCustomerPhotoFailure(task, -1, NOT_INITIALIZED, HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG_PHOTO, "POST $PATH_PHOTO_HISTORY start, user=${task.userid}")
        runBlocking {
            when (val result = client.postFormAsync(
                PATH_PHOTO_HISTORY,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                FROM_PHOTO,
                com.alibaba.fastjson.JSONArray::class.java,
            ).await()) {
                is NetState.Success -> {
                    // Turns the fastjson array into an org.json array by writing it to a string
                    // and parsing it again. For example, [{"id":1}] comes out with the same
                    // content, and a null body becomes "[]", which gives an empty array.
                    task.photoAry = org.json.JSONArray((result.data ?: com.alibaba.fastjson.JSONArray()).toJSONString())
                    task.applyTransportSuccess()
                    LogUtil.i(TAG_PHOTO, "POST $PATH_PHOTO_HISTORY ok")
                }

                is NetState.Error -> {
                    LogUtil.i(
                        TAG_PHOTO,
                        "POST $PATH_PHOTO_HISTORY error, code=${result.code}, msg=${result.messageOf(client.spec)}",
                    )
                    applyCustomerPhotoFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
            }
        }
    }

    /**
     * The path, from value and tag are parameters, but the task type is fixed to GetDietDataTask
     * and failures always go to applyDietFailure. Only the diet entry point calls it.
     */
    private fun fetchJson(
        task: GetDietDataTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        val client = NetClient.fromRegistry(REGISTRY_NAME)
        if (client == null) {
            applyDietFailure(task, -1, NOT_INITIALIZED, HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start, user=${task.customer?.userId}")
        runBlocking {
            when (val result = client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                from,
                JSONObject::class.java,
            ).await()) {
                is NetState.Success -> {
                    // The callback stores the data before the task is marked successful. If the
                    // callback throws, applyTransportSuccess never runs.
                    onSuccess(result.data ?: JSONObject())
                    task.applyTransportSuccess()
                    LogUtil.i(tag, "POST $path ok")
                }

                is NetState.Error -> {
                    LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${result.messageOf(client.spec)}")
                    applyDietFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
            }
        }
    }

    /**
     * Has the same shape as fetchCustomerSignsJson but is typed to GetWeightPhaseTask and reports
     * failures through applyWeightPhaseFailure.
     */
    private fun fetchWeightPhaseJson(task: GetWeightPhaseTask) {
        val client = NetClient.fromRegistry(REGISTRY_NAME)
        if (client == null) {
            applyWeightPhaseFailure(task, -1, NOT_INITIALIZED, HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG_WEIGHT, "POST $PATH_PHASE_WEIGHT start, user=${task.customer?.userId}")
        runBlocking {
            when (val result = client.postFormAsync(
                PATH_PHASE_WEIGHT,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                FROM_WEIGHT,
                JSONObject::class.java,
            ).await()) {
                is NetState.Success -> {
                    // A null body becomes an empty JSONObject before it is handed to the session.
                    CustomerDetailSession.applyWeightPhase(task, result.data ?: JSONObject())
                    task.applyTransportSuccess()
                    LogUtil.i(TAG_WEIGHT, "POST $PATH_PHASE_WEIGHT ok")
                }

                is NetState.Error -> {
                    LogUtil.i(
                        TAG_WEIGHT,
                        "POST $PATH_PHASE_WEIGHT error, code=${result.code}, msg=${result.messageOf(client.spec)}",
                    )
                    applyWeightPhaseFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
            }
        }
    }

    /**
     * The array version of fetchJson. It is tied to GetSportInfoTask and applySportFailure, and
     * only the sport entry point calls it.
     */
    private fun fetchArray(
        task: GetSportInfoTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (com.alibaba.fastjson.JSONArray) -> Unit,
    ) {
        val client = NetClient.fromRegistry(REGISTRY_NAME)
        if (client == null) {
            applySportFailure(task, -1, NOT_INITIALIZED, HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start, user=${task.customer?.userId}")
        runBlocking {
            when (val result = client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                from,
                com.alibaba.fastjson.JSONArray::class.java,
            ).await()) {
                is NetState.Success -> {
                    // A null body becomes an empty fastjson array, so the callback never gets
                    // null.
                    onSuccess(result.data ?: com.alibaba.fastjson.JSONArray())
                    task.applyTransportSuccess()
                    LogUtil.i(tag, "POST $path ok")
                }

                is NetState.Error -> {
                    LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${result.messageOf(client.spec)}")
                    applySportFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
            }
        }
    }

    /**
     * Same shape as fetchArray, but it sends the array straight to
     * CustomerDetailSession.applyNoReplySigns.
     */
    private fun fetchNoReplySignsArray(task: GetNoReplySignsTask) {
        val client = NetClient.fromRegistry(REGISTRY_NAME)
        if (client == null) {
            applyNoReplyFailure(task, -1, NOT_INITIALIZED, HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG_NO_REPLY, "POST $PATH_NO_REPLY_SIGNS start")
        runBlocking {
            when (val result = client.postFormAsync(
                PATH_NO_REPLY_SIGNS,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                FROM_NO_REPLY,
                com.alibaba.fastjson.JSONArray::class.java,
            ).await()) {
                is NetState.Success -> {
                    // A null body becomes an empty array before it is handed to the session, and
                    // success is marked afterwards.
                    CustomerDetailSession.applyNoReplySigns(task, result.data ?: com.alibaba.fastjson.JSONArray())
                    task.applyTransportSuccess()
                    LogUtil.i(TAG_NO_REPLY, "POST $PATH_NO_REPLY_SIGNS ok")
                }

                is NetState.Error -> {
                    LogUtil.i(
                        TAG_NO_REPLY,
                        "POST $PATH_NO_REPLY_SIGNS error, code=${result.code}, msg=${result.messageOf(client.spec)}",
                    )
                    applyNoReplyFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
            }
        }
    }

    /**
     * Shared path for the four write calls. The task is typed as HttpTask but must also be a
     * PlatformTask, because the cast below throws ClassCastException otherwise. The caller's
     * onSuccess is responsible for marking success.
     */
    private fun submitOk(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: () -> Unit,
    ) {
        val client = NetClient.fromRegistry(REGISTRY_NAME)
        if (client == null) {
            applyWriteFailure(task, -1, NOT_INITIALIZED, HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        runBlocking {
            when (val result = client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()) {
                is NetState.Success -> {
                    // The body is parsed as a JSONObject but never read. Only the Success or Error
                    // outcome matters here.
                    onSuccess()
                    LogUtil.i(tag, "POST $path ok")
                }

                is NetState.Error -> {
                    // Failures from any of the four write entry points go through the same helper.
                    LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${result.messageOf(client.spec)}")
                    applyWriteFailure(
                        task,
                        result.code,
                        result.messageOf(client.spec),
                        HttpTask.ResultCode.ERROR,
                    )
                }
            }
        }
    }

    /**
     * When the code equals CODE_TOKEN_ERROR, a re-login starts with this task. The failure is
     * reported either way, so callers always get a result. The next five helpers repeat this
     * pattern for their own task types.
     */
    private fun applyDietFailure(task: GetDietDataTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same as applyDietFailure, but for GetSportInfoTask.
     */
    private fun applySportFailure(task: GetSportInfoTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same as applyDietFailure, but for GetWeightPhaseTask.
     */
    private fun applyWeightPhaseFailure(task: GetWeightPhaseTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same as applyDietFailure, but for GetNoReplySignsTask.
     */
    private fun applyNoReplyFailure(task: GetNoReplySignsTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same as applyDietFailure, but for GetCustomerSignsTask.
     */
    private fun applyCustomerSignsFailure(task: GetCustomerSignsTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same as applyDietFailure, but for GetCustomerPhotoTask.
     */
    private fun applyCustomerPhotoFailure(task: GetCustomerPhotoTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * The re-login step runs for any HttpTask. The when then picks the concrete type to report the
     * failure, so a task of any type not listed gets the re-login step but no failure callback.
     */
    private fun applyWriteFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        when (task) {
            is GetDiaryReplyTask -> task.applyTransportFailure(code, message, resultCode)
            is GetGanYuTask -> task.applyTransportFailure(code, message, resultCode)
            is DiaryReplyTask -> task.applyTransportFailure(code, message, resultCode)
            is InterventionTask -> task.applyTransportFailure(code, message, resultCode)
            else -> {}
        }
    }
}
