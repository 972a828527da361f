/*
 * Copies the doctor home-screen response into task fields and saves home_page to a preference key
 * that HomeUserDataSession also writes.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.GetHomeDoctorDataTask

object HomeDoctorDataSession {

    @JvmStatic
    fun applyToTask(task: GetHomeDoctorDataTask, obj: JSONObject) {
        // Without top_tip the method returns before setting anything, so the task keeps its
        // earlier values and the preference is untouched.
        obj.getJSONObject("top_tip") ?: return
        task.adText = obj.getJSONObject("top_tip").getString("title") ?: ""
        task.adUrl = obj.getJSONObject("top_tip").getString("link") ?: ""

        task.doctorName = obj.getString("realname") ?: ""
        task.doctorAvator = obj.getString("photo") ?: ""
        task.doctorHospitalName = obj.getString("sc_name") ?: ""
        task.doctorDepName = obj.getString("department_name") ?: ""
        task.doctorQrCode = obj.getString("qr_code") ?: ""
        task.doctorAnalysis = obj.getString("patient_report_url") ?: ""

        // getIntValue gives 0 for a missing count; doctor_consult_cnt is kept as text.
        task.totalNum = obj.getIntValue("patient_total")
        task.todayNum = obj.getIntValue("patient_today")
        task.tomorrowNum = obj.getIntValue("patient_tomorrow")
        task.consultNum = obj.getString("doctor_consult_cnt") ?: ""
        task.todayD = obj.getString("patient_today_daystr") ?: ""
        task.tomorrowD = obj.getString("patient_tomorrow_daystr") ?: ""

        // A missing cms or menu_data becomes an empty object or array.
        task.infoObj = org.json.JSONObject(obj.getJSONObject("cms")?.toJSONString() ?: "{}")
        task.menuAry = org.json.JSONArray(obj.getJSONArray("menu_data")?.toJSONString() ?: "[]")

        task.expreienceProjectUrl = obj.getString("home_page") ?: ""
        // HomeUserDataSession writes this same key, so whichever home response arrives last
        // decides its value.
        PreferenceHelper.putString("prefs_exprience_project_url", task.expreienceProjectUrl)
    }
}
