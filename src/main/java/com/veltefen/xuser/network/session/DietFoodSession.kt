/*
 * Converts fastjson responses for the diet and food requests into org.json by serializing and
 * re-parsing them, then stores the result on the task or in static fields of
 * DietFoodSelectActivity. Food type detail pages are appended to one shared static array, so
 * successive calls grow it, while the other activity fields are replaced on each call. Signs
 * history is the only response turned into model objects: it becomes BodyRecord entries in the
 * task's records list.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.mine.health.DietFoodSelectActivity
import com.veltefen.xuser.model.BodyRecord
import com.veltefen.xuser.network.http.GetFoodTypeDetailTask
import com.veltefen.xuser.network.http.GetFoodTypeTask
import com.veltefen.xuser.network.http.GetHistoryPhotoTask
import com.veltefen.xuser.network.http.GetSignsHistoryTask
import com.veltefen.xuser.network.http.GetUserFoodTask
import com.veltefen.xuser.network.http.SearchFoodTask

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmStatic

object DietFoodSession {

    @JvmStatic
    fun applyFoodType(task: GetFoodTypeTask, arr: JSONArray) {
        DietFoodSelectActivity.foodStyle = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyFoodTypeDetail(task: GetFoodTypeDetailTask, arr: JSONArray) {
        val newArr = org.json.JSONArray(arr.toJSONString())
        // A full page means more may follow. For example, with querySize 20, getting 20 items sets
        // isMore true, and getting 13 sets it false.
        task.isMore = newArr.length() == task.querySize
        // Captured before appending, so it is the index of the first new item. For example, 40
        // existing items plus 20 new ones gives 40.
        task.currentPosition = DietFoodSelectActivity.foodDetail.length()
        val len = newArr.length()
        for (i in 0 until len) {
            DietFoodSelectActivity.foodDetail.put(newArr.getJSONObject(i))
        }
    }

    @JvmStatic
    fun applySignsHistory(task: GetSignsHistoryTask, arr: JSONArray?) {
        // A null response leaves the previous records untouched instead of clearing them.
        if (arr == null) return
        val newArr = org.json.JSONArray(arr.toJSONString())
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Cleared only after the null check, so a non-null response replaces all earlier records.
        task.records.clear()
        val len = newArr.length()
        for (i in 0 until len) {
            val unit = newArr.optJSONObject(i) ?: continue
            // Any failure in one entry, such as a missing or malformed "day" that makes parse
            // throw, drops only that entry and silently moves on.
            try {
                val record = BodyRecord()
                record.date = sdf.parse(unit.optString("day"))
                // A missing weight becomes 0.0, and optInt also yields 0 for missing calorie
                // fields.
                record.weight = unit.optDouble("weight", 0.0).toFloat()
                record.inCalory = unit.optInt("in_calorie", 0)
                record.outCalory = unit.optInt("out_calorie")
                task.records.add(record)
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun applyHistoryPhoto(task: GetHistoryPhotoTask, arr: JSONArray) {
        task.result = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyUserFood(task: GetUserFoodTask, arr: JSONArray) {
        DietFoodSelectActivity.userFood = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applySearchFood(task: SearchFoodTask, arr: JSONArray) {
        DietFoodSelectActivity.searchedFood = org.json.JSONArray(arr.toJSONString())
    }
}
