/*
 * Fills the data list of each band history task from a fastjson response. The object is written to
 * a string, parsed again with org.json, and each element of the named array becomes one model
 * object. Each method clears the task list first, so a call replaces earlier results. A missing
 * array leaves the list empty, and an element that fails to parse is skipped without stopping the
 * loop.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.model.HeartRate
import com.veltefen.xuser.model.Sleep
import com.veltefen.xuser.model.Steps
import com.veltefen.xuser.network.http.GetBandHeartrateHistoryTask
import com.veltefen.xuser.network.http.GetBandSleepHistoryTask
import com.veltefen.xuser.network.http.GetBandStepsHistoryTask
import com.daltenex.utils.DateUtils

import kotlin.jvm.JvmStatic

object BandSession {

    @JvmStatic
    fun applyStepsHistory(task: GetBandStepsHistoryTask, obj: JSONObject) {
        task.datas.clear()
        // Writing the object out and parsing it again turns the fastjson object into an org.json
        // object, so optJSONArray and the throwing getters can be used.
        val jsonObj = org.json.JSONObject(obj.toJSONString())
        val arr = jsonObj.optJSONArray("stepcount") ?: return
        for (i in 0 until arr.length()) {
            try {
                val o = arr.getJSONObject(i)
                val s = Steps()
                // A missing key, a wrong type or a date that won't parse throws here and drops the
                // whole element, so the list can hold fewer entries than the array.
                s.date = DateUtils.parseDate(o.getString("signs_day"), "yyyy-MM-dd")
                s.steps = o.getInt("step")
                task.datas.add(s)
            } catch (_: Exception) {
            }
        }
    }

    @JvmStatic
    fun applyHeartrateHistory(task: GetBandHeartrateHistoryTask, obj: JSONObject) {
        task.datas.clear()
        val jsonObj = org.json.JSONObject(obj.toJSONString())
        val arr = jsonObj.optJSONArray("heartrate") ?: return
        for (i in 0 until arr.length()) {
            try {
                val o = arr.getJSONObject(i)
                val h = HeartRate()
                h.date = DateUtils.parseDate(o.getString("signs_day"), "yyyy-MM-dd")
                h.min = o.getInt("min")
                h.max = o.getInt("max")
                h.avg = o.getInt("avg")
                task.datas.add(h)
            } catch (_: Exception) {
            }
        }
    }

    @JvmStatic
    fun applySleepHistory(task: GetBandSleepHistoryTask, obj: JSONObject) {
        task.datas.clear()
        val jsonObj = org.json.JSONObject(obj.toJSONString())
        val arr = jsonObj.optJSONArray("sleep") ?: return
        for (i in 0 until arr.length()) {
            try {
                val o = arr.getJSONObject(i)
                val s = Sleep()
                s.date = DateUtils.parseDate(o.getString("signs_day"), "yyyy-MM-dd")
                // Begin and end times carry hour and minute, while signs_day is parsed as a plain
                // date.
                s.startTime = DateUtils.parseDate(o.getString("begin_time"), "yyyy-MM-dd HH:mm")
                s.endTime = DateUtils.parseDate(o.getString("end_time"), "yyyy-MM-dd HH:mm")
                s.duration = o.getInt("sleep")
                task.datas.add(s)
            } catch (_: Exception) {
            }
        }
    }
}
