/*
 * Copies the health-diary response into static fields of HealthDiaryActivity and into the
 * last-weight and last-drink stores, and hands submit responses to their tasks. applyToTask reads
 * with fastjson getters but stores org.json copies, made by writing each value to text and parsing
 * it again. The other methods convert the whole object, call the task's applyTransportData, and
 * log any exception instead of throwing it. Because applyToTask writes statics, each call replaces
 * what an earlier one stored.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.LastDrinkLocal
import com.veltefen.xuser.common.LastWeightLocal
import com.veltefen.xuser.mine.health.HealthDiaryActivity
import com.veltefen.xuser.network.http.SetInputPhysicalTask
import com.veltefen.xuser.network.http.SetInputSignsTask
import com.veltefen.xuser.network.http.SetInputSportTask
import com.veltefen.xuser.network.http.SetLoseWeightFeelTask
import com.veltefen.xuser.network.http.SetTodayFoodStatusTask
import com.daltenex.utils.LogUtil

import org.json.JSONException

/**
 * 体征信息 - 会话层
 * 负责解析并保存身体指标、饮食/运动记录、饮水记录等数据。
 */
object SignsSession {

    private const val TAG = "SignsSession"

    // ────────────────────── 复杂解析（多字段赋值）──────────────────────

    @JvmStatic
    @Throws(JSONException::class)
    fun applyToTask(obj: JSONObject?) {
        // A null response clears only jo; the meal arrays, statuses, times and menus keep what an
        // earlier call stored.
        if (obj == null) {
            HealthDiaryActivity.jo = null
            return
        }
        HealthDiaryActivity.jo = org.json.JSONObject(obj.toJSONString())
        // fastjson's getString returns null for an absent key, and the elvis turns that into an
        // empty string, so a weight is remembered only when one is sent.
        val tmpWeight = obj.getString("last_weight") ?: ""
        if (!TextUtils.isEmpty(tmpWeight)) {
            LastWeightLocal.rememberKgText(tmpWeight)
        }
        LastDrinkLocal.rememberFromSignsObj(obj)
        // Without an "eating" object the method returns here, after jo, weight and drink were
        // updated but before any meal, status, time or menu field changes.
        val tmpEat = obj.getJSONObject("eating") ?: return
        // A missing meal array falls back to "[]", so each meal field ends up holding an array,
        // empty when its key is absent.
        HealthDiaryActivity.breakfast = org.json.JSONArray(tmpEat.getJSONArray("breakfast")?.toJSONString() ?: "[]")
        HealthDiaryActivity.lunch = org.json.JSONArray(tmpEat.getJSONArray("lunch")?.toJSONString() ?: "[]")
        HealthDiaryActivity.dinner = org.json.JSONArray(tmpEat.getJSONArray("dinner")?.toJSONString() ?: "[]")
        HealthDiaryActivity.other = org.json.JSONArray(tmpEat.getJSONArray("other")?.toJSONString() ?: "[]")
        HealthDiaryActivity.dietStatus = obj.getString("taday_food_status") ?: ""
        HealthDiaryActivity.breakfastStatus = obj.getString("breakfast_status") ?: ""
        HealthDiaryActivity.lunchStatus = obj.getString("lunch_status") ?: ""
        HealthDiaryActivity.dinnerStatus = obj.getString("dinner_status") ?: ""
        HealthDiaryActivity.otherStatus = obj.getString("other_status") ?: ""
        HealthDiaryActivity.breakfastTime = obj.getString("breakfast_time") ?: ""
        HealthDiaryActivity.lunchTime = obj.getString("lunch_time") ?: ""
        HealthDiaryActivity.dinnerTime = obj.getString("dinner_time") ?: ""
        HealthDiaryActivity.otherTime = obj.getString("other_time") ?: ""
        HealthDiaryActivity.menuArray = org.json.JSONArray(obj.getJSONArray("menus")?.toJSONString() ?: "[]")
    }

    // ────────────────────── 简单解析（全量传递）──────────────────────

    /** 身体指标 */
    @JvmStatic
    fun applyInputSigns(task: SetInputSignsTask, obj: JSONObject) {
        // If applyTransportData throws, both remember calls are skipped, and the stored weight and
        // drink change only once the task has taken the response.
        try {
            task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
            LastWeightLocal.rememberKgText(task.getFields()["weight"]?.toString())
            // 记录提交的饮水量
            LastDrinkLocal.rememberTotalMlText(task.getFields()["drink"]?.toString())
        } catch (e: Exception) {
            // Only the message reaches the log and the caller is not told of the failure; the four
            // methods below handle errors the same way.
            LogUtil.e(TAG, "applyInputSigns failed: ${e.message}")
        }
    }

    /** 运动指标 */
    @JvmStatic
    fun applyInputSport(task: SetInputSportTask, obj: JSONObject) {
        try {
            task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
        } catch (e: Exception) {
            LogUtil.e(TAG, "applyInputSport failed: ${e.message}")
        }
    }

    /** 今日饮食状态 */
    @JvmStatic
    fun applyTodayFoodStatus(task: SetTodayFoodStatusTask, obj: JSONObject) {
        try {
            task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
        } catch (e: Exception) {
            LogUtil.e(TAG, "applyTodayFoodStatus failed: ${e.message}")
        }
    }

    /** 减肥感觉信息 */
    @JvmStatic
    fun applyInputFeel(task: SetLoseWeightFeelTask, obj: JSONObject) {
        try {
            task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
        } catch (e: Exception) {
            LogUtil.e(TAG, "applyInputFeel failed: ${e.message}")
        }
    }

    /** 每日体质 */
    @JvmStatic
    fun applyInputPhysical(task: SetInputPhysicalTask, obj: JSONObject) {
        try {
            task.applyTransportData(org.json.JSONObject(obj.toJSONString()))
        } catch (e: Exception) {
            LogUtil.e(TAG, "applyInputPhysical failed: ${e.message}")
        }
    }
}
