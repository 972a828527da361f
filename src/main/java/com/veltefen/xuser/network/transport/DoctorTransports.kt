/*
 * Turns each doctor-side task into a blocking form POST through the client registered under
 * "LegacyAppSet" and reports the outcome back to that task. Each public entry point supplies a
 * path, a from value and a log tag. Reads also supply a form map and a DoctorSession hook, then
 * delegate to fetchJson for object bodies or fetchArray for array bodies. Writes go through
 * postEmpty into postJson and ignore the body. A runner looks up the client, waits on
 * postFormAsync, and on success feeds the body to the hook before applySuccess; on error or a
 * missing client it calls applyFailure. Both apply methods dispatch on the concrete task type, and
 * each call blocks its thread until the response arrives.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDoctorFilterPatientsTask
import com.veltefen.xuser.network.http.GetDoctorOrderRecordTask
import com.veltefen.xuser.network.http.GetDoctorPatientsFilterItemsTask
import com.veltefen.xuser.network.http.GetDoctorPatientsTask
import com.veltefen.xuser.network.http.GetDoctorPrivacySettingTask
import com.veltefen.xuser.network.http.GetDoctorTreatmentRecordTask
import com.veltefen.xuser.network.http.GetDoctorTreatmentSearchRecordTask
import com.veltefen.xuser.network.http.GetDoctorWorkStateTask
import com.veltefen.xuser.network.http.GetDoctorWorkdayTask
import com.veltefen.xuser.network.http.GetPatientDetailTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SWMGetPatientsStatisticsTask
import com.veltefen.xuser.network.http.SearchDoctorPatientsTask
import com.veltefen.xuser.network.http.SetDoctorAppointmentTask
import com.veltefen.xuser.network.http.SetDoctorPrivacySettingTask
import com.veltefen.xuser.network.http.SetDoctorWorkStateTask
import com.veltefen.xuser.network.http.SetDoctorWorkdayTask
import com.veltefen.xuser.network.session.DoctorSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 医生域 HTTP 协作层：经 [NetClient.fromRegistry] 发请求。 */
object DoctorTransports {

    /**
     * Builds the form from the task's userId, page and pageSize. For example, page 2 with pageSize
     * 20 is posted to /doctor/patient_case, and the returned object (or an empty one when data is
     * null) reaches DoctorSession.applyPatients before the task is marked successful.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchPatientsViaNetClient(task: GetDoctorPatientsTask) {
        fetchJson(
            task,
            "/doctor/patient_case",
            "patient_case",
            "GetDoctorPatientsTransport",
            GuideApiFormBuilders.doctorPatients(task.userId, task.page, task.pageSize)
        ) { DoctorSession.applyPatients(task, it) }
    }

    /**
     * Filter items come back as an array, so this uses fetchArray; only the task's filterType is
     * handed to the form builder.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFilterItemsViaNetClient(task: GetDoctorPatientsFilterItemsTask) {
        fetchArray(
            task,
            "/doctor/patient_filter_items",
            "patient_filter_items",
            "GetDoctorPatientsFilterItemsTransport",
            GuideApiFormBuilders.doctorPatientFilterItems(task.filterType)
        ) { DoctorSession.applyFilterItems(task, it) }
    }

    /**
     * Same object-shaped flow as the plain patient list, but the form builder receives task.filter
     * in place of a page size.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFilterPatientsViaNetClient(task: GetDoctorFilterPatientsTask) {
        fetchJson(
            task,
            "/doctor/patient_case_filter",
            "patient_case_filter",
            "GetDoctorFilterPatientsTransport",
            GuideApiFormBuilders.doctorFilterPatients(task.userId, task.page, task.filter)
        ) { DoctorSession.applyFilterPatients(task, it) }
    }

    /**
     * Search results are an array; only userId and the search text are passed to the form builder,
     * with no paging fields.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun searchPatientsViaNetClient(task: SearchDoctorPatientsTask) {
        fetchArray(
            task,
            "/doctor/patient_case_search",
            "patient_case_search",
            "SearchDoctorPatientsTransport",
            GuideApiFormBuilders.doctorPatientSearch(task.userId, task.search)
        ) { DoctorSession.applyPatientSearch(task, it) }
    }

    /**
     * Only beginDay and endDay are handed to the form builder, and the matching records arrive as
     * an array.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchTreatmentSearchViaNetClient(task: GetDoctorTreatmentSearchRecordTask) {
        fetchArray(
            task,
            "/doctor/diagnosis_records_search",
            "diagnosis_records_search",
            "GetDoctorTreatmentSearchRecordTransport",
            GuideApiFormBuilders.doctorTreatmentSearch(task.beginDay, task.endDay)
        ) { DoctorSession.applyTreatmentSearch(task, it) }
    }

    /**
     * Reads the work state for task.uid as a single object.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchWorkStateViaNetClient(task: GetDoctorWorkStateTask) {
        fetchJson(
            task,
            "/doctor/get_doctor_workstate",
            "get_doctor_workstate",
            "GetDoctorWorkStateTransport",
            GuideApiFormBuilders.doctorWorkState(task.uid)
        ) { DoctorSession.applyWorkState(task, it) }
    }

    /**
     * Workday entries for task.uid on task.date arrive as an array.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchWorkdayViaNetClient(task: GetDoctorWorkdayTask) {
        fetchArray(
            task,
            "/doctor/get_doctor_workday",
            "get_doctor_workday",
            "GetDoctorWorkdayTransport",
            GuideApiFormBuilders.doctorWorkday(task.uid, task.date)
        ) { DoctorSession.applyWorkday(task, it) }
    }

    /**
     * From here on the form is built from the whole task by LegacyPlatformFormBuilder, so the
     * fields sent depend on the task object rather than on arguments picked in this call.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchPatientDetailViaNetClient(task: GetPatientDetailTask) {
        fetchJson(
            task,
            "/Doctor/get_vippatient_info",
            "get_vippatient_info",
            "GetPatientDetailTransport",
            LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { DoctorSession.applyPatientDetail(task, it) }
    }

    /**
     * Reservation records for the task's form come back as an array.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchOrderRecordViaNetClient(task: GetDoctorOrderRecordTask) {
        fetchArray(
            task,
            "/doctor/patient_reservation",
            "patient_reservation",
            "GetDoctorOrderRecordTransport",
            LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { DoctorSession.applyOrderRecord(task, it) }
    }

    /**
     * Unlike the date-range search above, the form here comes from the task itself rather than
     * from beginDay and endDay.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchTreatmentRecordViaNetClient(task: GetDoctorTreatmentRecordTask) {
        fetchArray(
            task,
            "/doctor/diagnosis_records",
            "diagnosis_records",
            "GetDoctorTreatmentRecordTransport",
            LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { DoctorSession.applyTreatmentRecord(task, it) }
    }

    /**
     * Privacy settings are read as an array, while the matching setter below sends its task and
     * ignores the reply.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchPrivacySettingViaNetClient(task: GetDoctorPrivacySettingTask) {
        fetchArray(
            task,
            "/doctor/privacy_solution_setting",
            "privacy_solution_setting",
            "GetDoctorPrivacySettingTransport",
            LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { DoctorSession.applyPrivacySetting(task, it) }
    }

    /**
     * Posts to a /member path rather than /doctor, but still hands the array to DoctorSession like
     * the doctor reads.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchPatientsStatisticsViaNetClient(task: SWMGetPatientsStatisticsTask) {
        fetchArray(
            task,
            "/member/statistics",
            "statistics",
            "SWMGetPatientsStatisticsTransport",
            LegacyPlatformFormBuilder.fromPlatformTask(task)
        ) { DoctorSession.applyPatientsStatistics(task, it) }
    }

    /**
     * Writes send the task's own platform form and discard any response body; the task learns only
     * success or failure.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun setPrivacySettingViaNetClient(task: SetDoctorPrivacySettingTask) {
        postEmpty(
            task,
            "/doctor/set_privacy_solution",
            "set_privacy_solution",
            "SetDoctorPrivacySettingTransport"
        )
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setAppointmentViaNetClient(task: SetDoctorAppointmentTask) {
        postEmpty(
            task,
            "/doctor/user_set_reservation",
            "user_set_reservation",
            "SetDoctorAppointmentTransport"
        )
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setWorkStateViaNetClient(task: SetDoctorWorkStateTask) {
        postEmpty(
            task,
            "/doctor/set_doctor_workstate",
            "set_doctor_workstate",
            "SetDoctorWorkStateTransport"
        )
    }

    /**
     * As with the other setters, nothing from the response is stored anywhere.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun setWorkdayViaNetClient(task: SetDoctorWorkdayTask) {
        postEmpty(
            task,
            "/doctor/set_doctor_workday",
            "set_doctor_workday",
            "SetDoctorWorkdayTransport"
        )
    }

    /**
     * Runs postJson with a no-op hook, so writes share its client lookup, logging and failure
     * handling.
     */
    @Throws(InterruptedException::class)
    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        postJson(task, path, from, tag) { }
    }

    /**
     * Unlike fetchJson, it builds the form itself from the task, which must therefore be a
     * PlatformTask; for any other HttpTask the cast throws before a request is sent.
     */
    @Throws(InterruptedException::class)
    private fun postJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        // A missing registry entry short-circuits with code -1 and NO_NET, so no request is made
        // and no start line is logged.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // runBlocking holds this thread until the deferred completes. If the thread is interrupted
        // meanwhile, the coroutine is cancelled and InterruptedException propagates, which is why
        // every entry point declares it.
        val result = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java
            ).await()
        }
        // Only the Success and Error branches of NetState are handled.
        when (result) {
            is NetState.Success -> {
                // Null data is replaced by an empty object, so the hook never sees null. The hook
                // runs first, so if it throws, applySuccess and the ok log are skipped and the
                // exception leaves the method.
                onSuccess(result.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                // messageOf is evaluated with the client's spec twice: once for this log line and
                // once for the task.
                LogUtil.i(
                    tag,
                    "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}"
                )
                // The server's code passes through unchanged and the result code is always ERROR,
                // in contrast to NO_NET for a missing client.
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Same flow as postJson, but the caller supplies the form map and the body is requested as a
     * JSONObject.
     */
    @Throws(InterruptedException::class)
    private fun fetchJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String>,
        onSuccess: (JSONObject) -> Unit,
    ) {
        // Each runner repeats this lookup on every call, so a client registered later is picked up
        // by the next request.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            client.postFormAsync(path, params, from, JSONObject::class.java).await()
        }
        when (result) {
            is NetState.Success -> {
                // The empty-object fallback means a Success with no data still counts as success
                // and still calls the hook.
                onSuccess(result.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    tag,
                    "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}"
                )
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Array counterpart of fetchJson: the body is requested as JSONArray and a null body becomes
     * an empty array, so hooks can iterate without a null check.
     */
    @Throws(InterruptedException::class)
    private fun fetchArray(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String>,
        onSuccess: (JSONArray) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            client.postFormAsync(path, params, from, JSONArray::class.java).await()
        }
        when (result) {
            is NetState.Success -> {
                // With a null body, the hook receives a JSONArray of size zero and the task is
                // still marked successful.
                onSuccess(result.data ?: JSONArray())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    tag,
                    "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}"
                )
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Dispatches on the concrete class because applyTransportSuccess is called on each task type
     * separately; a task whose type is not listed here gets no success call at all.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetDoctorPatientsTask -> task.applyTransportSuccess()
            is GetDoctorFilterPatientsTask -> task.applyTransportSuccess()
            is SearchDoctorPatientsTask -> task.applyTransportSuccess()
            is GetDoctorTreatmentSearchRecordTask -> task.applyTransportSuccess()
            is GetDoctorWorkStateTask -> task.applyTransportSuccess()
            is GetDoctorPatientsFilterItemsTask -> task.applyTransportSuccess()
            is GetDoctorWorkdayTask -> task.applyTransportSuccess()
            is GetPatientDetailTask -> task.applyTransportSuccess()
            is GetDoctorOrderRecordTask -> task.applyTransportSuccess()
            is GetDoctorTreatmentRecordTask -> task.applyTransportSuccess()
            is GetDoctorPrivacySettingTask -> task.applyTransportSuccess()
            is SWMGetPatientsStatisticsTask -> task.applyTransportSuccess()
            is SetDoctorPrivacySettingTask -> task.applyTransportSuccess()
            is SetDoctorAppointmentTask -> task.applyTransportSuccess()
            is SetDoctorWorkStateTask -> task.applyTransportSuccess()
            is SetDoctorWorkdayTask -> task.applyTransportSuccess()
        }
    }

    /**
     * Reached both when the client is missing and when the server returns an error, so the token
     * check also sees the -1 code.
     */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // code 1: session expired, trigger re-login
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // The re-login is started with the failing task before that task's own failure is
            // applied below.
            LoginHelper.instance().login(task, null)
        }
        // Lists the same task types as applySuccess; both lists have to change together when a
        // transport is added, or one outcome will silently do nothing.
        when (task) {
            is GetDoctorPatientsTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorFilterPatientsTask -> task.applyTransportFailure(code, message, resultCode)
            is SearchDoctorPatientsTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorTreatmentSearchRecordTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorWorkStateTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorPatientsFilterItemsTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorWorkdayTask -> task.applyTransportFailure(code, message, resultCode)
            is GetPatientDetailTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorOrderRecordTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorTreatmentRecordTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDoctorPrivacySettingTask -> task.applyTransportFailure(code, message, resultCode)
            is SWMGetPatientsStatisticsTask -> task.applyTransportFailure(code, message, resultCode)
            is SetDoctorPrivacySettingTask -> task.applyTransportFailure(code, message, resultCode)
            is SetDoctorAppointmentTask -> task.applyTransportFailure(code, message, resultCode)
            is SetDoctorWorkStateTask -> task.applyTransportFailure(code, message, resultCode)
            is SetDoctorWorkdayTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
