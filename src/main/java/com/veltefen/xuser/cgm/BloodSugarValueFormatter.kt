/*
 * Chart value formatter that turns each plotted float into the string from CommonUtils.getOne, for
 * the blood sugar line chart labels.
 */
package com.veltefen.xuser.cgm

import com.github.mikephil.charting.formatter.ValueFormatter
import com.veltefen.xuser.common.CommonUtils

/**
 * 自定义折线图formatter
 */
class BloodSugarValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "" + CommonUtils.getOne(value)
    }
}
