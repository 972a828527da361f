/*
 * Copies the calorie-summary fields of a server JSON reply onto a GetHomeUserHeatsTask, and hands
 * the raw last-weight text to LastWeightLocal. Text fields fall back to an empty string, and
 * numeric fields fall back to 0f.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.LastWeightLocal
import com.veltefen.xuser.network.http.GetHomeUserHeatsTask

/**
 * Domain helpers that apply [GetHomeUserHeatsTask] raw fields.
 */
object HomeUserHeatsSession {

    @JvmStatic
    fun applyToTask(task: GetHomeUserHeatsTask, obj: JSONObject) {
        // The raw "last_weight" string is passed on unchecked, so it can be null here.
        LastWeightLocal.rememberKgText(obj.getString("last_weight"))
        task.dReply = obj.getString("expert_comment") ?: ""
        task.dVoiceReply = obj.getString("expert_comment_audio") ?: ""
        // Each numeric value arrives as text. A missing key and text such as "abc" both give 0f,
        // and "1200.5" gives 1200.5f.
        task.planHeat = (obj.getString("plan_calorie") ?: "").toFloatOrNull() ?: 0f
        task.eatHeat = (obj.getString("eatingcalorie") ?: "").toFloatOrNull() ?: 0f
        task.sportHeat = (obj.getString("sportcalorie") ?: "").toFloatOrNull() ?: 0f
        task.planBaodian = (obj.getString("plan_baodian") ?: "").toFloatOrNull() ?: 0f
        task.eatBaodian = (obj.getString("eating_baodian") ?: "").toFloatOrNull() ?: 0f
        task.sportBaodian = (obj.getString("sport_baodian") ?: "").toFloatOrNull() ?: 0f
    }
}
