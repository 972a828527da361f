/*
 * Copies the user home-screen response into the task: advert text, the BMI summary, today's
 * counts, the weight and piss histories, menu data, and the home_page link, which is also saved to
 * preferences.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.GetHomeUserDataTask

object HomeUserDataSession {

    @JvmStatic
    fun applyToTask(task: GetHomeUserDataTask, obj: JSONObject) {
        // This is the same early return as the doctor version: with no top_tip, no field is set.
        obj.getJSONObject("top_tip") ?: return
        task.adText = obj.getJSONObject("top_tip").getString("title") ?: ""
        task.adUrl = obj.getJSONObject("top_tip").getString("link") ?: ""

        // A missing bmi_data acts as an empty object, so rating and fat fall back to their
        // placeholders and bmi to an empty string.
        val bmiDataObj = obj.getJSONObject("bmi_data") ?: JSONObject()
        task.healthLevel = if (TextUtils.isEmpty(bmiDataObj.getString("rating"))) "未知" else bmiDataObj.getString("rating") ?: ""
        task.bmi = bmiDataObj.getString("bmi") ?: ""
        task.fatLevel = if (TextUtils.isEmpty(bmiDataObj.getString("fat"))) "--" else bmiDataObj.getString("fat") ?: ""

        task.weightToday = obj.getIntValue("today_weight_s")
        task.niaotongToday = obj.getIntValue("today_piss_s")

        task.weightRecord.clear()
        val weightArr = obj.getJSONArray("weight_data")
        if (weightArr != null) {
            for (i in 0 until weightArr.size) {
                // Walks weight_data backwards: for [a, b, c], weightRecord becomes [c, b, a] and
                // task.weight is a, set on the last pass. Null entries are skipped, and a null
                // first entry leaves task.weight unchanged.
                val item = weightArr.getJSONObject(weightArr.size - 1 - i)
                if (item != null) {
                    if (i == weightArr.size - 1) {
                        task.weight = item.getString("weight") ?: ""
                    }
                    task.weightRecord.add(item.getString("weight") ?: "")
                }
            }
        }
        val pissList = mutableListOf<Int>()
        val pissArr = obj.getJSONArray("piss_data")
        if (pissArr != null) {
            for (i in 0 until pissArr.size) {
                // piss_data keeps its order. niaotong is the first entry's piss, or 0 if that
                // entry is null, and stays untouched when the array is missing or empty; for
                // example, [5, null, 3] gives niaotongInt [5, 0, 3].
                if (i == 0) {
                    val first = pissArr.getJSONObject(0)
                    task.niaotong = if (first != null) first.getIntValue("piss") else 0
                }
                val pissItem = pissArr.getJSONObject(i)
                pissList.add(if (pissItem != null) pissItem.getIntValue("piss") else 0)
            }
        }
        task.niaotongInt = IntArray(pissList.size) { pissList[it] }

        task.menuAry = org.json.JSONArray(obj.getJSONArray("menu_data")?.toJSONString() ?: "[]")

        task.expreienceProjectUrl = obj.getString("home_page") ?: ""
        PreferenceHelper.putString("prefs_exprience_project_url", task.expreienceProjectUrl)
    }
}
