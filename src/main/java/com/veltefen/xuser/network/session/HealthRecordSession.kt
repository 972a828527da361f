/*
 * Copies health-record responses into preferences or task fields, serializing and reparsing
 * fastjson values wherever a task field needs org.json types. Menstruation summary data lives in
 * three preference keys, which applyMenstruationEmpty and applyMenstruation both write.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.GetDietitianReplyTask
import com.veltefen.xuser.network.http.GetDiseaseTodayTask
import com.veltefen.xuser.network.http.GetHealthDiaryPrivacyTask
import com.veltefen.xuser.network.http.GetMenstruationByMonthTask
import com.veltefen.xuser.network.http.GetSMRByMonthTask

import org.json.JSONException

object HealthRecordSession {

    @JvmStatic
    fun applyMenstruationEmpty() {
        // -1 and an empty date mark that no cycle data exists.
        PreferenceHelper.putInt("prefs_menstruation_cycle", -1)
        PreferenceHelper.putInt("prefs_menstruation_days", -1)
        PreferenceHelper.putString("prefs_menstruation_last_date", "")
    }

    @JvmStatic
    fun applyMenstruation(obj: JSONObject) {
        // Each key is written only when present, so a missing key leaves the earlier stored value
        // in place.
        obj.getString("twice_gap")?.let {
            PreferenceHelper.putInt("prefs_menstruation_cycle", obj.getIntValue("twice_gap"))
        }
        obj.getString("continue_days")?.let {
            PreferenceHelper.putInt("prefs_menstruation_days", obj.getIntValue("continue_days"))
        }
        obj.getString("last_happen")?.let {
            PreferenceHelper.putString("prefs_menstruation_last_date", obj.getString("last_happen") ?: "")
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyDiseaseToday(task: GetDiseaseTodayTask, obj: JSONObject) {
        // A missing disease list, jump object or device_sn becomes an empty array, empty object or
        // empty string.
        task.array = org.json.JSONArray(obj.getJSONArray("disease")?.toJSONString() ?: "[]")
        task.jump = org.json.JSONObject(obj.getJSONObject("jump")?.toJSONString() ?: "{}")
        task.deviceSN = obj.getString("device_sn") ?: ""
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyMenstruationByMonth(task: GetMenstruationByMonthTask, raw: JSONObject?) {
        // A null result leaves the task unchanged. Below, absent keys also leave the matching task
        // field as it was, while a present key whose value is not an object or array makes the
        // getter throw JSONException.
        if (raw == null) return
        val obj = org.json.JSONObject(raw.toJSONString())
        if (obj.has("last_happen")) {
            task.lastObject = obj.getJSONObject("last_happen")
        }
        if (obj.has("pre")) {
            task.preObject = obj.getJSONObject("pre")
        }
        if (obj.has("cur")) {
            task.curArray = obj.getJSONArray("cur")
        }
        if (obj.has("next")) {
            task.nextObject = obj.getJSONObject("next")
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyHealthDiaryPrivacy(task: GetHealthDiaryPrivacyTask, obj: JSONObject) {
        val json = org.json.JSONObject(obj.toJSONString())
        // Both keys are required; getString throws JSONException when either is missing.
        task.docState = json.getString("for_doctor_signs")
        task.friendState = json.getString("for_friend_signs")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applySmrByMonth(task: GetSMRByMonthTask, arr: JSONArray) {
        // Round-trips through JSON text to turn the fastjson array into an org.json array.
        task.curArray = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyDietitianReply(task: GetDietitianReplyTask, arr: JSONArray) {
        task.array = org.json.JSONArray(arr.toJSONString())
    }
}
