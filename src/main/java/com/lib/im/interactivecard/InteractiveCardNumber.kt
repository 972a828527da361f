/*
 * Builds keystroke InputFilters for numeric EditTexts. They allow only digits with at most one
 * decimal place, within a digit limit. The range variants also require text that can still grow
 * into a value in [min, max]. Each filter splices the incoming `source` into `dest` over the
 * replaced span, then returns null to accept the edit or "" to drop it. The range checks compare
 * values as whole tenths, and the `apply*` helpers install one filter on an EditText.
 */
package com.lib.im.interactivecard

import android.text.InputFilter
import android.widget.EditText
import kotlin.math.roundToInt

/** 数值卡片输入：一位小数 + 长度限制。 */
object InteractiveCardNumber {

    const val STEP = 0.1

    const val WEIGHT_INT_DIGITS = 3
    const val BP_INT_DIGITS = 3
    const val BS_INT_DIGITS = 2
    const val WAIST_HIP_INT_DIGITS = 3

    const val WAIST_HIP_MIN = 40.0
    const val WAIST_HIP_MAX = 200.0

    const val BP_SYS_MIN = 60
    const val BP_SYS_MAX = 250
    const val BP_DIA_MIN = 20
    const val BP_DIA_MAX = 120

    const val BS_MIN = 1.0
    const val BS_MAX = 40.0
    const val BS_DEFAULT = 10.0

    /**
     * Scales to tenths and rounds to the nearest integer, e.g. 12.36 → 123.6 → 124 → 12.4.
     */
    fun roundOneDecimal(value: Double): Double =
        (value * 10).roundToInt() / 10.0

    /**
     * Clamps, then rounds, e.g. 55.27 with [1.0, 40.0] → 40.0.
     */
    fun clampOneDecimal(value: Double, min: Double, max: Double): Double =
        roundOneDecimal(value.coerceIn(min, max))

    fun oneDecimalFilter(intDigits: Int): InputFilter {
        // Matches at most intDigits digits plus an optional dot with at most one digit. With 3
        // digits, "12." and "123.4" pass but "1234" fails.
        val re = Regex("""^\d{0,$intDigits}(\.\d{0,1})?$""")
        return InputFilter { source, start, end, dest, dstart, dend ->
            val merged = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length).toString()
            when {
                // Empty text is always accepted so the user can clear the field.
                merged.isEmpty() -> null
                re.matches(merged) -> null
                else -> ""
            }
        }
    }

    /** 整数位最多 [maxDigits] 位，仅整数。 */
    fun intDigitsFilter(maxDigits: Int): InputFilter {
        val re = Regex("""^\d{0,$maxDigits}$""")
        return InputFilter { source, start, end, dest, dstart, dend ->
            val merged = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length).toString()
            when {
                merged.isEmpty() -> null
                re.matches(merged) -> null
                else -> ""
            }
        }
    }

    /**
     * 逐键拦截：仅允许将来可落在 [min,max] 内的整数前缀（收缩压 / 舒张压）。
     */
    fun intRangePrefixFilter(min: Int, max: Int, maxDigits: Int): InputFilter {
        // min must be non-negative and no greater than max, and maxDigits must be between 1 and 9.
        require(min in 0..max)
        require(maxDigits in 1..9)
        val digitsOnly = Regex("""^\d{1,$maxDigits}$""")
        return InputFilter { source, start, end, dest, dstart, dend ->
            val merged = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length).toString()
            when {
                merged.isEmpty() -> null
                !digitsOnly.matches(merged) -> ""
                // With systolic 60..250 and 3 digits, "2" passes because 200..299 overlaps the
                // range, while "3" is dropped because 3, 30..39 and 300..399 all miss it.
                !isIntRangePrefix(merged, min, max, maxDigits) -> ""
                else -> null
            }
        }
    }

    /** 逐键拦截：数值一位小数，且防止超过上限或范围内误输入（如 25→250）。 */
    fun oneDecimalRangePrefixFilter(min: Double, max: Double, intDigits: Int): InputFilter {
        require(min <= max)
        require(intDigits in 1..9)
        val shape = Regex("""^\d{0,$intDigits}(\.\d{0,1})?$""")
        return InputFilter { source, start, end, dest, dstart, dend ->
            val merged = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length).toString()
            when {
                merged.isEmpty() -> null
                !shape.matches(merged) -> ""
                !isOneDecimalRangePrefix(merged, min, max, intDigits) -> ""
                else -> null
            }
        }
    }

    /**
     * Returns true when the prefix, possibly extended with more digits up to maxDigits, can land
     * in [min, max].
     */
    fun isIntRangePrefix(prefix: String, min: Int, max: Int, maxDigits: Int): Boolean {
        if (prefix.isEmpty()) return true
        if (prefix.length > maxDigits) return false
        val prefixValue = prefix.toIntOrNull() ?: return false
        // Appending digits only makes a value larger, so a prefix already above max can never fit.
        if (prefixValue > max) return false
        if (prefixValue in min..max) return true
        // Adding k digits spans prefix·10^k through prefix·10^k + 10^k − 1. The check accepts if
        // any such span overlaps [min, max].
        for (len in prefix.length..maxDigits) {
            val scale = pow10(len - prefix.length)
            val low = prefixValue * scale
            val high = low + scale - 1
            if (low <= max && high >= min) return true
        }
        return false
    }

    /**
     * Does the same check in integer tenths; for blood sugar, 1.0..40.0 becomes 10..400.
     */
    fun isOneDecimalRangePrefix(
        prefix: String,
        min: Double,
        max: Double,
        intDigits: Int
    ): Boolean {
        if (prefix.isEmpty()) return true
        val shape = Regex("""^\d{0,$intDigits}(\.\d{0,1})?$""")
        if (!shape.matches(prefix)) return false

        val minScaled = (roundOneDecimal(min) * 10).roundToInt()
        val maxScaled = (roundOneDecimal(max) * 10).roundToInt()
        if (minScaled > maxScaled) return false

        // A trailing dot means the final value is base.x, spanning baseScaled..baseScaled+9. With
        // max 400, "40." passes and "41." fails.
        if (prefix.endsWith('.')) {
            val intPart = prefix.dropLast(1)
            if (intPart.isEmpty()) return false
            val base = intPart.toIntOrNull() ?: return false
            val baseScaled = base * 10
            return baseScaled in minScaled..maxScaled ||
                (baseScaled <= maxScaled && baseScaled + 9 >= minScaled)
        }

        // A value that already has its decimal digit cannot grow, so it must itself be in range;
        // "40.5" → 405 > 400 is dropped.
        if (prefix.contains('.')) {
            val value = prefix.toDoubleOrNull() ?: return false
            val scaled = (roundOneDecimal(value) * 10).roundToInt()
            return scaled in minScaled..maxScaled
        }

        // Rejects multi-digit leading zeros such as "05".
        if (prefix.length > 1 && prefix.startsWith('0')) return false
        val intPart = prefix.toIntOrNull() ?: return false
        val intScaled = intPart * 10
        if (intScaled in minScaled..maxScaled) return true
        // "0" is only valid if some 0.x is in range; with blood sugar min 10, "0" is dropped.
        if (prefix == "0") {
            return maxScaled >= 0 && minScaled <= 9
        }

        // Like the integer version, but each span's top is widened by .9 to allow a decimal digit.
        // With 40..200 and 3 digits, "2" passes through 200..299 → 2000..2999.
        for (len in prefix.length..intDigits) {
            val scale = pow10(len - prefix.length)
            val lowInt = intPart * scale
            val highInt = lowInt + scale - 1
            val lowScaled = lowInt * 10
            val highScaled = highInt * 10 + 9
            if (lowScaled <= maxScaled && highScaled >= minScaled) return true
        }
        return false
    }

    /**
     * Replaces the EditText's whole filter array, so any filters set earlier are dropped.
     */
    fun applyOneDecimalFilter(edit: EditText, intDigits: Int) {
        edit.filters = arrayOf(oneDecimalFilter(intDigits))
    }

    fun applyIntDigitsFilter(edit: EditText, maxDigits: Int) {
        edit.filters = arrayOf(intDigitsFilter(maxDigits))
    }

    fun applyBpSysFilter(edit: EditText) {
        edit.filters = arrayOf(intRangePrefixFilter(BP_SYS_MIN, BP_SYS_MAX, BP_INT_DIGITS))
    }

    fun applyBpDiaFilter(edit: EditText) {
        edit.filters = arrayOf(intRangePrefixFilter(BP_DIA_MIN, BP_DIA_MAX, BP_INT_DIGITS))
    }

    fun applyBsFilter(edit: EditText) {
        edit.filters = arrayOf(
            oneDecimalRangePrefixFilter(BS_MIN, BS_MAX, BS_INT_DIGITS)
        )
    }

    /**
     * Integer power of ten by repeated multiplication.
     */
    private fun pow10(exp: Int): Int {
        var result = 1
        repeat(exp) { result *= 10 }
        return result
    }
}
