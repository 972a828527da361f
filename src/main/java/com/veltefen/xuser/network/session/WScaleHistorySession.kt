/*
 * Regroups a flat list of weight entries into month buckets stored on task.wAry. A first pass
 * collects the distinct first-7-character prefixes of each "day" in order of first appearance. A
 * second pass builds one {month, item} object per prefix, holding every entry whose day contains
 * that prefix.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.network.http.GetWScaleWeightHistoryTask
import org.json.JSONException
import org.json.JSONObject

object WScaleHistorySession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyToTask(task: GetWScaleWeightHistoryTask, arr: JSONArray) {
        val jsonArr = org.json.JSONArray(arr.toJSONString())
        val length = jsonArr.length()
        // Collect distinct months (first 7 chars of the day) in order of appearance
        val months = ArrayList<String>()
        for (index in 0 until length) {
            val obj = jsonArr.getJSONObject(index)
            val day = obj.getString("day")
            // substring(0, 7) throws when a day string is shorter than 7 characters.
            val month = day.substring(0, 7)
            if (!months.contains(month)) {
                months.add(month)
            }
        }
        // task.wAry is replaced on every call, so earlier results are not kept.
        task.wAry = org.json.JSONArray()
        for (m in months) {
            val month = JSONObject()
            // The label swaps each hyphen for 年 and appends 月.
            month.put("month", m.replace("-", "年") + "月")
            val item = org.json.JSONArray()
            // Each month rescans the whole array, so the cost is months times entries.
            for (index in 0 until jsonArr.length()) {
                val wObj = jsonArr.getJSONObject(index)
                val day = wObj.getString("day")
                if (day.contains(m)) {
                    item.put(wObj)
                }
            }
            month.put("item", item)
            task.wAry.put(month)
        }
    }
}
