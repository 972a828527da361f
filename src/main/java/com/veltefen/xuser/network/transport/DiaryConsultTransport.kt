package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetConsultationAskDoctorRecordTask
import com.veltefen.xuser.network.http.GetConsultationCommentsTask
import com.veltefen.xuser.network.http.GetConsultationDoctorInfoTask
import com.veltefen.xuser.network.http.GetConsultationDoctorOnlinePriceTask
import com.veltefen.xuser.network.http.GetConsultationDoctorOrdersTask
import com.veltefen.xuser.network.http.GetConsultationDoctorTagsTask
import com.veltefen.xuser.network.http.GetConsultationRecomandDoctorMoreTask
import com.veltefen.xuser.network.http.GetConsultationRecomandDoctorTask
import com.veltefen.xuser.network.http.GetConsultationUserConsultFreeCountTask
import com.veltefen.xuser.network.http.GetTemplateCategoryTask
import com.veltefen.xuser.network.http.GetTemplateEventTask
import com.veltefen.xuser.network.http.GetTemplateTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetConsultationAskTask
import com.veltefen.xuser.network.http.SetConsultationDoctorEvaluateTask
import com.veltefen.xuser.network.http.SetConsultationDoctorOnlinePriceTask
import com.veltefen.xuser.network.http.SetConsultationDoctorOnlineStateTask
import com.veltefen.xuser.network.session.DiaryConsultSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 日历模板与在线问诊 请求转发：经 [NetClient.fromRegistry] 发表单，结果交 [DiaryConsultSession]。 */
object DiaryConsultTransport {

    @JvmStatic
    fun fetchTemplateCategoryViaNetClient(task: GetTemplateCategoryTask) {
        post(task, "/diarytemp/get_temp_type", "get_temp_type") { DiaryConsultSession.applyTemplateCategory(task, it) }
    }

    @JvmStatic
    fun fetchTemplateViaNetClient(task: GetTemplateTask) {
        post(task, "/diarytemp/get_temp_list", "get_temp_list") { DiaryConsultSession.applyTemplateList(task, it) }
    }

    @JvmStatic
    fun fetchTemplateEventViaNetClient(task: GetTemplateEventTask) {
        post(task, "/diarytemp/get_temp_event", "get_temp_event") { DiaryConsultSession.applyTemplateEvent(task, it) }
    }

    @JvmStatic
    fun fetchConsultationTagsViaNetClient(task: GetConsultationDoctorTagsTask) {
        post(task, "/Oipconsult/get_tag", "get_tag") { DiaryConsultSession.applyConsultationTags(task, it) }
    }

    @JvmStatic
    fun fetchConsultationPriceViaNetClient(task: GetConsultationDoctorOnlinePriceTask) {
        post(task, "/Oipconsult/get_doctor_consult_price", "get_doctor_consult_price") {
            DiaryConsultSession.applyConsultationPrice(task, it)
        }
    }

    @JvmStatic
    fun fetchConsultationDoctorInfoViaNetClient(task: GetConsultationDoctorInfoTask) {
        post(task, "/Oipconsult/doctor_card", "doctor_card") { DiaryConsultSession.applyConsultationDoctorInfo(task, it) }
    }

    @JvmStatic
    fun fetchConsultationVisitHistoryViaNetClient(task: GetConsultationRecomandDoctorTask) {
        post(task, "/Oipconsult/patient_visit_history", "patient_visit_history") {
            DiaryConsultSession.applyConsultationVisitHistory(task, it)
        }
    }

    @JvmStatic
    fun fetchConsultationCommentsViaNetClient(task: GetConsultationCommentsTask) {
        post(task, "/Oipconsult/doctor_comment", "doctor_comment") { DiaryConsultSession.applyConsultationComments(task, it) }
    }

    @JvmStatic
    fun fetchAskDoctorRecordViaNetClient(task: GetConsultationAskDoctorRecordTask) {
        post(task, "/Oipconsult/recommend_doctor", "recommend_doctor") { DiaryConsultSession.applyAskDoctorRecord(task, it) }
    }

    @JvmStatic
    fun fetchConsultationFreeCountViaNetClient(task: GetConsultationUserConsultFreeCountTask) {
        post(task, "/Oipconsult/free_oip_cnt", "free_oip_cnt") { DiaryConsultSession.applyFreeCount(task, it) }
    }

    @JvmStatic
    fun fetchConsultationDoctorOrdersViaNetClient(task: GetConsultationDoctorOrdersTask) {
        post(task, "/Oipconsult/doctor_progressing_order", "doctor_progressing_order") {
            DiaryConsultSession.applyDoctorOrders(task, it)
        }
    }

    @JvmStatic
    fun fetchAllDoctorViaNetClient(task: GetConsultationRecomandDoctorMoreTask) {
        post(task, "/Oipconsult/all_doctor", "all_doctor") { DiaryConsultSession.applyAllDoctor(task, it) }
    }

    @JvmStatic
    fun makeConsultationAskViaNetClient(task: SetConsultationAskTask) {
        post(task, "/Oipconsult/make_visit_info", "make_visit_info") { DiaryConsultSession.applyConsultationAsk(task, it) }
    }

    @JvmStatic
    fun setDoctorOnlineStateViaNetClient(task: SetConsultationDoctorOnlineStateTask) {
        // "obj" is the state as a number, which the parser leaves in the raw body; without one the
        // state that was sent stands.
        post(task, "/Oipconsult/set_doctor_state", "set_doctor_state", { raw ->
            val state = runCatching { JSON.parseObject(raw).getInteger("obj") }.getOrNull()
            DiaryConsultSession.applyDoctorOnlineState(task, state ?: task.fields["state"].toString().toInt())
        }) { }
    }

    @JvmStatic
    fun evaluateDoctorViaNetClient(task: SetConsultationDoctorEvaluateTask) {
        post(task, "/Oipconsult/make_doctor_comment", "make_doctor_comment") { }
    }

    @JvmStatic
    fun setDoctorConsultPriceViaNetClient(task: SetConsultationDoctorOnlinePriceTask) {
        post(task, "/Oipconsult/set_doctor_consult_price", "set_doctor_consult_price") { }
    }

    /**
     * Posts the task's own fields with the common platform fields. The object body goes to onSuccess
     * (an empty object when there is none) before the task reports success; a failing session parse
     * is a failure of the task.
     */
    private fun post(
        task: PlatformTask,
        path: String,
        from: String,
        onRaw: ((String) -> Unit)? = null,
        onSuccess: (JSONObject) -> Unit,
    ) {
        val tag = task.javaClass.simpleName.replace("Task", "Transport")
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            client.postFormAsync(path, LegacyPlatformFormBuilder.fromPlatformTask(task), from, JSONObject::class.java).await()
        }
        when (result) {
            is NetState.Success -> {
                try {
                    onRaw?.invoke(result.str)
                    onSuccess(result.data ?: JSONObject())
                } catch (e: Exception) {
                    LogUtil.i(tag, "POST $path parse error: ${e.message}")
                    applyFailure(task, -1, "数据处理异常", HttpTask.ResultCode.ERROR)
                    return
                }
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${result.messageOf(client.spec)}")
                applyFailure(task, result.code, result.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetTemplateCategoryTask -> task.applyTransportSuccess()
            is GetTemplateTask -> task.applyTransportSuccess()
            is GetTemplateEventTask -> task.applyTransportSuccess()
            is GetConsultationDoctorTagsTask -> task.applyTransportSuccess()
            is GetConsultationDoctorOnlinePriceTask -> task.applyTransportSuccess()
            is GetConsultationDoctorInfoTask -> task.applyTransportSuccess()
            is GetConsultationRecomandDoctorTask -> task.applyTransportSuccess()
            is GetConsultationCommentsTask -> task.applyTransportSuccess()
            is GetConsultationAskDoctorRecordTask -> task.applyTransportSuccess()
            is GetConsultationUserConsultFreeCountTask -> task.applyTransportSuccess()
            is GetConsultationDoctorOrdersTask -> task.applyTransportSuccess()
            is GetConsultationRecomandDoctorMoreTask -> task.applyTransportSuccess()
            is SetConsultationAskTask -> task.applyTransportSuccess()
            is SetConsultationDoctorOnlineStateTask -> task.applyTransportSuccess()
            is SetConsultationDoctorEvaluateTask -> task.applyTransportSuccess()
            is SetConsultationDoctorOnlinePriceTask -> task.applyTransportSuccess()
        }
    }

    /** Code 1 (token expired) starts a login with this task before the failure reaches it. */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is GetTemplateCategoryTask -> task.applyTransportFailure(code, message, resultCode)
            is GetTemplateTask -> task.applyTransportFailure(code, message, resultCode)
            is GetTemplateEventTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationDoctorTagsTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationDoctorOnlinePriceTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationDoctorInfoTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationRecomandDoctorTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationCommentsTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationAskDoctorRecordTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationUserConsultFreeCountTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationDoctorOrdersTask -> task.applyTransportFailure(code, message, resultCode)
            is GetConsultationRecomandDoctorMoreTask -> task.applyTransportFailure(code, message, resultCode)
            is SetConsultationAskTask -> task.applyTransportFailure(code, message, resultCode)
            is SetConsultationDoctorOnlineStateTask -> task.applyTransportFailure(code, message, resultCode)
            is SetConsultationDoctorEvaluateTask -> task.applyTransportFailure(code, message, resultCode)
            is SetConsultationDoctorOnlinePriceTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
