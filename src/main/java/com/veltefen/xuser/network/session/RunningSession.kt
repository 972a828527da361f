/*
 * Turns running-stats responses into values on the calling task and rows in the local database.
 * Each method writes its fastjson input to text and parses it again with org.json, then reads keys
 * from that copy. applyRunningInfo and applyRunningRanking only set fields on the task they are
 * given. applyRunningRecord flattens the nested runs into RunningRecord objects and replaces the
 * owner's stored year through the DAO. The object keeps no state of its own.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.database.dao.impl.RunningRecordsDaoImpl
import com.veltefen.xuser.model.RunningRecord
import com.veltefen.xuser.network.http.GetRunningInfoTask
import com.veltefen.xuser.network.http.GetRunningRankingTask
import com.veltefen.xuser.network.http.GetRunningRecordTask

import org.json.JSONArray
import org.json.JSONException

/**
 * 跑步 - 会话层
 * 负责运动信息、运动记录、排行榜的全局解析与数据库操作
 */
object RunningSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyRunningInfo(task: GetRunningInfoTask, obj: JSONObject) {
        val jo = org.json.JSONObject(obj.toJSONString())

        // optDouble yields NaN when "all" is missing or not numeric; with all = 12345 the quotient
        // is 12.345, which then goes through CommonUtils.getTwo.
        task.allDistance = CommonUtils.getTwo((jo.optDouble("all") / 1000.0).toFloat()).toString() + "km"
        task.curMonth = CommonUtils.getTwo((jo.optDouble("curmonth") / 1000.0).toFloat()).toString()
        // "year" holds an array encoded as a string; when the key is absent, optString's fallback
        // is not a valid array and JSONArray throws JSONException.
        task.yearsString = JSONArray(jo.optString("year"))
        // getString and getInt throw JSONException on a missing key, so these four keys are
        // required, and fields already assigned above stay set when one fails.
        task.yearStar = "今年共完成 " + jo.getString("year_effective") + "次"
        task.weekStar = jo.getString("week_effective") + "/" + jo.getString("target_effective")
        task.speed = jo.getInt("speed_distribution")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyRunningRecord(task: GetRunningRecordTask, arr: com.alibaba.fastjson.JSONArray) {
        val runningRecordsDao: RunningRecordsDaoImpl = DAOFactory.getInstance().runningRecordsDao
        val owner = task.userid
        // The user's whole year is cleared before saving, so a refresh replaces runs rather than
        // duplicating them. All runs are parsed first, so if parsing throws, the stored year is
        // left as it was.
        val records = ArrayList<RunningRecord>()

        val jsonArray = JSONArray(arr.toJSONString())
        val size = jsonArray.length()
        // Each outer element carries its own "runs" array, and every run in every group becomes
        // one RunningRecord, kept in response order.
        for (i in 0 until size) {
            val jo = jsonArray.getJSONObject(i)
            val juLi = jo.getJSONArray("runs")
            val compForEach = juLi.length()
            for (j in 0 until compForEach) {
                val json = juLi.getJSONObject(j)
                val record = RunningRecord()
                record.m_owner_id = owner

                // toInt and toFloat throw NumberFormatException, not JSONException, on an empty or
                // non-numeric value, which also stops the method before anything is deleted.
                record.m_server_id = json.optString("id").toInt()
                record.m_stars = json.optString("effective_cnt").toInt()
                record.m_end_time = json.optLong("stoptime")
                record.m_distance = json.optString("length").toFloat()
                record.m_use_time = json.optString("usetime").toFloat()

                // 数值可能带小数部分，只取整数部分
                val type = json.optString("runtype")
                // For example "3.0" is cut at the last dot to 3 and "12.9" to 12, so the value is
                // truncated, not rounded.
                val type_new = if (type.contains(".")) type.substring(0, type.lastIndexOf(".")).toInt() else type.toInt()
                record.m_type = type_new
                val energy = json.optString("energy")
                val energy_new = if (energy.contains(".")) energy.substring(0, energy.lastIndexOf(".")).toInt() else energy.toInt()
                record.m_heats = energy_new
                val step = json.optString("step")
                val step_new = if (step.contains(".")) step.substring(0, step.lastIndexOf(".")).toInt() else step.toInt()
                record.m_steps = step_new
                record.m_points = json.optString("point")
                record.m_state = json.optInt("states")

                records.add(record)
            }
        }
        // Deletion happens only after every run has parsed, and the records are then saved one at
        // a time.
        runningRecordsDao.deleteYear(owner, task.year)
        for (record in records) {
            runningRecordsDao.save(record)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyRunningRanking(task: GetRunningRankingTask, obj: JSONObject) {
        val jo = org.json.JSONObject(obj.toJSONString())

        // optInt gives 0 when "myranking" is absent, but getJSONArray throws on a missing
        // "allranking" after rankNum and rankDistance are already set.
        task.rankNum = jo.optInt("myranking")
        task.rankDistance = CommonUtils.getTwo((jo.optDouble("mylength") / 1000.0).toFloat()).toString() + "KM"
        task.rankArray = jo.getJSONArray("allranking")

        val total = task.rankArray.length()
        var androidNum = 0
        var iosNum = 0
        // Any "os" value other than exactly "android" or "ios" is counted in neither total, and
        // both totals are only printed to standard output.
        for (i in 0 until total) {
            val item = task.rankArray.getJSONObject(i)
            val extra = item.optString("os")
            if (extra == "android") {
                androidNum += 1
            } else if (extra == "ios") {
                iosNum += 1
            }
        }
        println("iOS = $iosNum")
        println("Android = $androidNum")
    }
}
