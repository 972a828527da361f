/*
 * Runs health-record HTTP tasks over a shared NetClient looked up under "LegacyAppSet", blocking
 * the calling thread until each form POST completes. Each fetch method posts a form built from its
 * task, stores any returned JSON in HealthRecordSession, then marks the task successful. The three
 * write methods go through postEmpty, which ignores the response body. Every failure path, from a
 * missing client or a server error, goes through applyFailure. That method may trigger a re-login
 * before it hands the code, message and result code back to the concrete task type.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDietitianReplyTask
import com.veltefen.xuser.network.http.GetDiseaseTodayTask
import com.veltefen.xuser.network.http.GetHealthDiaryPrivacyTask
import com.veltefen.xuser.network.http.GetMenstruationBasicDataTask
import com.veltefen.xuser.network.http.GetMenstruationByMonthTask
import com.veltefen.xuser.network.http.GetSMRByMonthTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetMenstruationBasicDataTask
import com.veltefen.xuser.network.http.SetMenstruationDayDataTask
import com.veltefen.xuser.network.http.SetSMRDayDataTask
import com.veltefen.xuser.network.session.HealthRecordSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 健康记录类 HttpTask 的 NetClient 传输实现。
 */
object HealthRecordTransports {
    /**
     * Fetches basic menstruation data. The request runs inside runBlocking, so the caller's thread
     * waits for await() and the method returns only after the task has been marked successful or
     * failed.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchMenstruationViaNetClient(task: GetMenstruationBasicDataTask) {
        // Without a registered client no request is made: the task fails with code -1 and NO_NET,
        // and the method returns at once.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetMenstruationBasicDataTransport", "POST /signs/get_menstruation_info start")
        when (
            val r = runBlocking {
                // The fourth argument is the expected response type; this endpoint is parsed as a
                // JSONObject, unlike the SMR and dietitian calls below, which expect a JSONArray.
                client.postFormAsync(
                    "/signs/get_menstruation_info",
                    GuideApiFormBuilders.menstruationInfo(task.userId),
                    "get_menstruation_info",
                    JSONObject::class.java,
                ).await()
            }
        ) {
            is NetState.Success -> {
                val data = r.data
                // A raw body of "[]" or a null parsed object both count as "no record". For
                // example, a user with nothing saved gets "[]", which reaches
                // applyMenstruationEmpty instead of applyMenstruation.
                if (r.str == "[]" || data == null) {
                    HealthRecordSession.applyMenstruationEmpty()
                } else {
                    HealthRecordSession.applyMenstruation(data)
                }
                // The session is written before the task is flagged successful, in the same order
                // as every other success branch here.
                task.applyTransportSuccess()
                LogUtil.i("GetMenstruationBasicDataTransport", "POST /signs/get_menstruation_info ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetMenstruationBasicDataTransport", "POST error code=${r.code}")
                // The message comes from messageOf, using the error and the client's spec. The
                // server's code is passed through unchanged, so a token-error code also triggers
                // the re-login in applyFailure.
                applyFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchDiseaseTodayViaNetClient(task: GetDiseaseTodayTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetDiseaseTodayTransport", "POST /disease/get_today start")
        when (
            val r = runBlocking {
                client.postFormAsync(
                    "/disease/get_today",
                    GuideApiFormBuilders.diseaseToday(task.date, task.userId, task.recordType),
                    "get_today",
                    JSONObject::class.java,
                ).await()
            }
        ) {
            is NetState.Success -> {
                // A null payload becomes an empty JSONObject, so applyDiseaseToday always receives
                // a non-null object together with the task that holds date, user and record type.
                HealthRecordSession.applyDiseaseToday(task, r.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetDiseaseTodayTransport", "POST /disease/get_today ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetDiseaseTodayTransport", "POST error code=${r.code}")
                applyFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchMenstruationByMonthViaNetClient(task: GetMenstruationByMonthTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetMenstruationByMonthTransport", "POST /signs/get_menstruation_bymonth start")
        when (
            val r = runBlocking {
                client.postFormAsync(
                    "/signs/get_menstruation_bymonth",
                    GuideApiFormBuilders.menstruationByMonth(task.userId, task.month),
                    "get_menstruation_bymonth",
                    JSONObject::class.java,
                ).await()
            }
        ) {
            is NetState.Success -> {
                // Unlike the basic fetch, an empty ("[]") or null month response leaves the
                // session untouched rather than clearing it, yet the task is still marked
                // successful.
                if (r.str != "[]" && r.data != null) {
                    HealthRecordSession.applyMenstruationByMonth(task, r.data)
                }
                task.applyTransportSuccess()
                LogUtil.i("GetMenstruationByMonthTransport", "POST ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetMenstruationByMonthTransport", "POST error code=${r.code}")
                applyFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchHealthDiaryPrivacyViaNetClient(task: GetHealthDiaryPrivacyTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetHealthDiaryPrivacyTransport", "POST /signs/get_privacy start")
        when (
            val r = runBlocking {
                // The form comes from LegacyPlatformFormBuilder using the task's platform fields,
                // instead of a dedicated GuideApiFormBuilders method as in the three fetches
                // above.
                client.postFormAsync(
                    "/signs/get_privacy",
                    LegacyPlatformFormBuilder.fromPlatformTask(task),
                    "get_privacy",
                    JSONObject::class.java,
                ).await()
            }
        ) {
            is NetState.Success -> {
                HealthRecordSession.applyHealthDiaryPrivacy(task, r.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetHealthDiaryPrivacyTransport", "POST /signs/get_privacy ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetHealthDiaryPrivacyTransport", "POST error code=${r.code}")
                applyFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchSmrByMonthViaNetClient(task: GetSMRByMonthTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetSMRByMonthTransport", "POST /signs/get_smr_bymonth start")
        when (
            val r = runBlocking {
                // This endpoint's data is read as a JSONArray. A null result is replaced with an
                // empty array before it reaches the session.
                client.postFormAsync(
                    "/signs/get_smr_bymonth",
                    LegacyPlatformFormBuilder.fromPlatformTask(task),
                    "get_smr_bymonth",
                    JSONArray::class.java,
                ).await()
            }
        ) {
            is NetState.Success -> {
                HealthRecordSession.applySmrByMonth(task, r.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i("GetSMRByMonthTransport", "POST /signs/get_smr_bymonth ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetSMRByMonthTransport", "POST error code=${r.code}")
                applyFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchDietitianReplyViaNetClient(task: GetDietitianReplyTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetDietitianReplyTransport", "POST /signs/get_intervention start")
        when (
            val r = runBlocking {
                // The dietitian reply endpoint also yields a JSONArray; its handling mirrors the
                // SMR fetch, including the empty-array default.
                client.postFormAsync(
                    "/signs/get_intervention",
                    LegacyPlatformFormBuilder.fromPlatformTask(task),
                    "get_intervention",
                    JSONArray::class.java,
                ).await()
            }
        ) {
            is NetState.Success -> {
                HealthRecordSession.applyDietitianReply(task, r.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i("GetDietitianReplyTransport", "POST /signs/get_intervention ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetDietitianReplyTransport", "POST error code=${r.code}")
                applyFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setMenstruationBasicViaNetClient(task: SetMenstruationBasicDataTask) {
        // Each write wrapper only supplies path, response label and log tag; building the form,
        // the request itself and the result reporting all happen in postEmpty.
        postEmpty(task, "/signs/set_menstruation_info", "set_menstruation_info", "SetMenstruationBasicDataTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setMenstruationDayViaNetClient(task: SetMenstruationDayDataTask) {
        postEmpty(task, "/signs/set_menstruation_happen", "set_menstruation_happen", "SetMenstruationDayDataTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setSmrDayViaNetClient(task: SetSMRDayDataTask) {
        postEmpty(task, "/signs/set_smr_happen", "set_smr_happen", "SetSMRDayDataTransport")
    }

    /**
     * The task must be a PlatformTask, since the form builder casts it. That cast runs only after
     * the client lookup succeeds, so a missing client is still reported as NO_NET first.
     */
    @Throws(InterruptedException::class)
    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        when (
            val r = runBlocking {
                // The response is declared as JSONObject but never read; a Success state alone
                // counts as a completed write.
                client.postFormAsync(
                    path,
                    LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                    from,
                    JSONObject::class.java,
                ).await()
            }
        ) {
            is NetState.Success -> {
                // Success is routed by concrete type because postEmpty holds the task only as
                // HttpTask.
                applyWriteSuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }

            is NetState.Error -> {
                LogUtil.i(tag, "POST error code=${r.code}")
                applyFailure(task, r.code, messageOf(r, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Only the three Set* task types are notified. Any other HttpTask reaching here falls into
     * else and is left without a success callback.
     */
    private fun applyWriteSuccess(task: HttpTask) {
        when (task) {
            is SetMenstruationBasicDataTask -> task.applyTransportSuccess()
            is SetMenstruationDayDataTask -> task.applyTransportSuccess()
            is SetSMRDayDataTask -> task.applyTransportSuccess()
            else -> Unit
        }
    }

    /**
     * Central failure path shared by every method. The re-login for a token error happens before
     * the task receives its failure, so the login request is started even when the task type is
     * not one of those listed.
     */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // code 为 1 时先重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // The failing task is passed to the login helper along with a null second argument.
            LoginHelper.instance().login(task, null)
        }
        // The checks test each concrete type in turn; a task of any other type matches else and
        // gets no failure callback, though the re-login above has already run.
        when (task) {
            is GetMenstruationBasicDataTask -> task.applyTransportFailure(code, message, resultCode)
            is GetMenstruationByMonthTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDiseaseTodayTask -> task.applyTransportFailure(code, message, resultCode)
            is GetHealthDiaryPrivacyTask -> task.applyTransportFailure(code, message, resultCode)
            is GetSMRByMonthTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDietitianReplyTask -> task.applyTransportFailure(code, message, resultCode)
            is SetMenstruationBasicDataTask -> task.applyTransportFailure(code, message, resultCode)
            is SetMenstruationDayDataTask -> task.applyTransportFailure(code, message, resultCode)
            is SetSMRDayDataTask -> task.applyTransportFailure(code, message, resultCode)
            else -> Unit
        }
    }
}
