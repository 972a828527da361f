/*
 * Decides from a weight JSON object whether a weight progress chart is shown, then splits the row
 * between the goal text and the chart and fills the weight labels and progress bar.
 * bindWeightChart is the entry point: it calls shouldShowWeightChart, passes the result to
 * applyGoalTextLayout, and reads weights only when the chart is shown. Every weight is read
 * through optWeightFloat, which accepts numbers or numeric strings and returns the fallback for
 * absent, null or unparsable values.
 */
package com.veltefen.xuser.common.ui

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veltefen.xuser.common.CommonUtils
import com.daltenex.widgets.CustomView
import org.json.JSONObject

/**
 * 体重进度图展示规则。
 */
object InterventionGoalUi {

    /**
     * 有 weightChange 字段、newWeight 大于0，或 initWeight 与 goalWeight 均大于0 时展示进度图。
     */
    @JvmStatic
    fun shouldShowWeightChart(weightObj: JSONObject?): Boolean {
        // An object with no keys counts as empty, so the chart stays hidden even though the object
        // itself is non-null.
        if (weightObj == null || !weightObj.keys().hasNext()) {
            return false
        }
        // A weightChange that is present but JSON null does not count; any other value, even zero
        // or a non-numeric string, shows the chart.
        if (weightObj.has("weightChange") && weightObj.opt("weightChange") != JSONObject.NULL) {
            return true
        }
        if (optWeightFloat(weightObj, "newWeight", 0f) > 0f) {
            return true
        }
        if (optWeightFloat(weightObj, "initWeight", 0f) > 0f
            && optWeightFloat(weightObj, "goalWeight", 0f) > 0f
        ) {
            return true
        }
        return false
    }

    @JvmStatic
    fun applyGoalTextLayout(
        llGoalText: LinearLayout,
        cosProgress: View,
        showWeightChart: Boolean,
    ) {
        // Both casts require the two views to sit directly in a LinearLayout; width 0 lets the
        // weights alone divide the row.
        val weightLp = llGoalText.layoutParams as LinearLayout.LayoutParams
        val chartLp = cosProgress.layoutParams as LinearLayout.LayoutParams
        weightLp.width = 0
        chartLp.width = 0
        // With the chart, the text gets 1.5 of 2.5 parts (60% of the row) and the chart 1 part
        // (40%); without it, the chart is gone and the text takes all weighted space.
        if (showWeightChart) {
            cosProgress.visibility = View.VISIBLE
            weightLp.weight = 1.5f
            chartLp.weight = 1f
        } else {
            cosProgress.visibility = View.GONE
            weightLp.weight = 1f
            chartLp.weight = 0f
        }
        llGoalText.layoutParams = weightLp
        cosProgress.layoutParams = chartLp
        llGoalText.requestLayout()
    }

    @JvmStatic
    fun bindWeightChart(
        llGoalText: LinearLayout,
        cosProgress: View,
        cvProgress: CustomView,
        tvWeightChange: TextView,
        weightChangeRow: View,
        tvStartWeight: TextView,
        tvHopeWeight: TextView,
        weightObj: JSONObject?,
    ) {
        val showChart = shouldShowWeightChart(weightObj)
        applyGoalTextLayout(llGoalText, cosProgress, showChart)
        // shouldShowWeightChart already returns false for null; the extra check lets weightObj be
        // used as non-null below.
        if (!showChart || weightObj == null) {
            return
        }

        cvProgress.visibility = View.VISIBLE
        tvWeightChange.visibility = View.VISIBLE
        weightChangeRow.visibility = View.VISIBLE
        tvStartWeight.visibility = View.VISIBLE
        tvHopeWeight.visibility = View.VISIBLE

        val initWeight = optWeightFloat(weightObj, "initWeight", 0f)
        val goalWeight = optWeightFloat(weightObj, "goalWeight", 0f)
        var newWeight = optWeightFloat(weightObj, "newWeight", 0f)
        val weightChange = optWeightFloat(weightObj, "weightChange", 0f)

        // A missing current weight is derived from the start weight: initWeight 80 and
        // weightChange -2 give newWeight 78. If initWeight is also 0, newWeight stays 0.
        if (newWeight <= 0f && initWeight > 0f) {
            newWeight = initWeight + weightChange
        }

        if (initWeight > 0f) {
            tvStartWeight.text = formatWeight(initWeight) + "kg"
            tvStartWeight.visibility = View.VISIBLE
        } else {
            tvStartWeight.visibility = View.GONE
        }

        if (goalWeight > 0f) {
            tvHopeWeight.text = formatWeight(goalWeight) + "kg"
            tvHopeWeight.visibility = View.VISIBLE
        } else {
            tvHopeWeight.visibility = View.GONE
        }

        // Progress needs distinct positive start and goal weights, otherwise the divisor below
        // would be zero; in that case the chart container is hidden while the text keeps the 1.5
        // weight set earlier.
        if (initWeight > 0f && goalWeight > 0f && initWeight != goalWeight) {
            cosProgress.visibility = View.VISIBLE
            val formattedChange = formatWeight(weightChange)
            // A positive change gets an explicit plus sign; a negative value carries its own
            // minus.
            tvWeightChange.text = if (weightChange > 0f) "+$formattedChange" else formattedChange
            tvWeightChange.setTextColor(Color.parseColor("#ff333333"))

            // Progress is the share of the distance to the goal covered in either direction: from
            // 80 toward 70 with newWeight 78 gives (80-78)/(80-70) = 0.2, shown as 20. Moving away
            // from the goal gives a negative value that is clamped to 0, and overshooting is
            // clamped to 1, shown as 100.
            val progress = if (goalWeight < initWeight) {
                (initWeight - newWeight) / (initWeight - goalWeight)
            } else {
                (newWeight - initWeight) / (goalWeight - initWeight)
            }
            cvProgress.progress = (progress.coerceIn(0f, 1f) * 100).toInt()
        } else {
            cosProgress.visibility = View.GONE
            tvWeightChange.text = "0.0"
        }
    }

    @JvmStatic
    fun optWeightFloat(json: JSONObject?, key: String, fallback: Float): Float {
        // Absent keys and JSON null both return the fallback.
        if (json == null || !json.has(key) || json.opt(key) == JSONObject.NULL) {
            return fallback
        }
        // Numbers convert directly; anything else, such as a string with surrounding spaces, is
        // parsed from its trimmed text, and a parse failure yields the fallback.
        return when (val raw = json.opt(key)) {
            is Number -> raw.toFloat()
            else -> {
                try {
                    raw.toString().trim().toFloat()
                } catch (_: Exception) {
                    fallback
                }
            }
        }
    }

    private fun formatWeight(value: Float): String = CommonUtils.getOne(value).toString()
}
