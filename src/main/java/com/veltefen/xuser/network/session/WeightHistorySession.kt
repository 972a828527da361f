/*
 * Prepares weight-chart data on the task's customer from a weight-history response. Entries whose
 * weight string is "0" or "0.0" are dropped. The rest are copied into customer.weightRecord, with
 * weight strings in row 0 and days in row 1. The goal and warning values are stored, and chart
 * bounds are derived from the kept weights. Nothing is changed when the task has no customer.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetWeightHistoryTask
import com.veltefen.xuser.utils.StringParser
import org.json.JSONException

object WeightHistorySession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyToTask(task: GetWeightHistoryTask, obj: JSONObject) {
        val customer = task.customer ?: return

        val robj = org.json.JSONObject(obj.toJSONString())
        // A missing detail_weight gives an empty array, which leads to the default bounds below.
        val detailWeight =
            robj.optJSONArray("detail_weight") ?: org.json.JSONArray()
        // Drop records with a zero weight
        val validWeight = org.json.JSONArray()
        val detailLength = detailWeight.length()
        var recordIndex = 0
        for (i in 0 until detailLength) {
            val jsonObj = detailWeight.optJSONObject(i) ?: continue
            val weight = jsonObj.optString("weight")
            // The comparison is on the literal string, so only "0" and "0.0" exactly are dropped.
            if (weight != "0.0" && weight != "0") {
                validWeight.put(jsonObj)
                ++recordIndex
            }
        }

        customer.goalWeight = robj.optString("goal_weight")
        customer.upWorning = robj.optString("weight_top")
        customer.downWorning = robj.optString("weight_lower")

        // recordIndex now equals the number of kept entries, so both rows fit exactly the entries
        // written by the next loop.
        customer.weightRecord = Array(2) { arrayOfNulls(recordIndex) }

        // The index starts at -1 and is pre-incremented, so the first write goes to slot 0.
        recordIndex = -1
        var maxWeight = 0f
        for (i in 0 until validWeight.length()) {
            val jsonObj = validWeight.optJSONObject(i) ?: continue
            val weight = jsonObj.optString("weight")
            if (weight != "0.0" && weight != "0") {
                ++recordIndex
                val w = StringParser.toFloat(weight)
                if (w > maxWeight) maxWeight = w
                customer.weightRecord[0][recordIndex] = weight
                customer.weightRecord[1][recordIndex] = jsonObj.optString("day")
            }
        }

        // Chart bounds: widen the min/max range by a fifth, or by 3 if all values are equal
        if (customer.weightRecord[0].isNotEmpty() &&
            customer.weightRecord[0][0] != null
        ) {
            var topValue = StringParser.toFloat(customer.weightRecord[0][0])
            var downValue = StringParser.toFloat(customer.weightRecord[0][0])

            val valueLength = customer.weightRecord[0].size
            for (index in 0 until valueLength) {
                val nstr = customer.weightRecord[0][index] ?: continue
                val value = StringParser.toFloat(nstr)
                if (value > topValue) topValue = value
                if (value < downValue) downValue = value
            }

            if (topValue == downValue) {
                customer.topValue = topValue + 3f
                customer.downValue = topValue - 3f
            } else {
                // Example: weights from 60 to 70 give division 2, so topValue is 72 and downValue
                // 58.
                val division = (topValue - downValue).toDouble() / 5F
                val topDouble = topValue + division
                val downDouble = downValue - division

                customer.topValue = topDouble.toFloat()
                customer.downValue = downDouble.toFloat()
            }
        } else {
            // With no kept records, fixed bounds of 60 to 80 are used.
            customer.topValue = 80.0f
            customer.downValue = 60.0f
        }
    }
}
