/*
 * Validates a diet entry, builds a local submission JSON that summarises the meal and its
 * calories, and routes it either to InteractiveCardLocalModify or to InteractiveCardClntAdd.
 * totalKcal feeds both the subtitle and the footer, so the two always show the same total. Meal
 * labels and bar rows depend on index mappings from InteractiveCardDietBinder.
 */
package com.lib.im.interactivecard

import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

/**
 * 饮食记录提交文案与本地 submission。
 */
object InteractiveCardDiet {

    private const val BAR_KCAL_PER = 180
    private const val TOAST_OK = "饮食记录已提交"
    private const val TITLE_SUCCESS = "提交成功"
    private val MEAL_LABELS = arrayOf("早餐", "午餐", "晚餐", "加餐")

    fun submit(
        msg: InteractiveCardMessageBean,
        eat: InteractiveCardDietEat,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        // An empty entry is rejected before any submission is built.
        if (eat.records.isEmpty()) {
            onComplete(false, "请至少添加一种食物")
            return
        }
        val submission = buildSubmission(eat)
        // Local modify is checked first, so cards that allow it are applied even when bizCardId is
        // not positive.
        when {
            msg.allowsClientLocalModify ->
                InteractiveCardLocalModify.apply(msg, submission, onComplete)
            // Otherwise a non-positive cardId fails. The diet JSON from InteractiveCardWire is
            // reparsed from its string form because post takes a fastjson object.
            msg.bizCardId <= 0 ->
                onComplete(false, "cardId 缺失")
            else ->
                InteractiveCardClntAdd.post(
                    bizCardId = msg.bizCardId,
                    submissionJson = submission.toString(),
                    submitData =
                        com.alibaba.fastjson.JSONObject.parseObject(
                            InteractiveCardWire.dietEatToJson(eat).toString(),
                        ),
                    v2 = msg.v2TIMMessage,
                    fromType = msg.fromType,
                    fromId = msg.fromId,
                    onComplete = onComplete,
                )
        }
    }

    fun mealLabel(eatingType: Int): String {
        // Falls back to "本餐" when the binder returns null or an index outside the four labels.
        val idx = InteractiveCardDietBinder.mealIndexFromEatingType(eatingType) ?: return "本餐"
        return MEAL_LABELS.getOrElse(idx) { "本餐" }
    }

    fun totalKcal(eat: InteractiveCardDietEat): Int =
        eat.records.sumOf { it.foodEnergy } + barKcal(eat.nutritionBar)

    /**
     * Only 0.5, 1.0 and 2.0 (within 0.01) count, giving 90, 180 and 360 kcal; null or any other
     * amount gives 0.
     */
    private fun barKcal(nutritionBar: Double?): Int =
        when {
            nutritionBar == null -> 0
            abs(nutritionBar - 0.5) < 0.01 -> BAR_KCAL_PER / 2
            abs(nutritionBar - 1.0) < 0.01 -> BAR_KCAL_PER
            abs(nutritionBar - 2.0) < 0.01 -> BAR_KCAL_PER * 2
            else -> 0
        }

    private fun buildSubmission(eat: InteractiveCardDietEat): JSONObject {
        val kcal = totalKcal(eat)
        val meal = mealLabel(eat.eatingType)

        val rows =
            JSONArray().apply {
                eat.records.forEach { rec ->
                    val w = formatWeight(rec.foodWeight)
                    // The unit defaults to "g" when empty, so a 150.0 record with energy 200 reads
                    // "150g · 200kcal".
                    put(
                        JSONObject()
                            .put("label", rec.foodName)
                            .put("value", "${w}${rec.foodUnit.ifEmpty { "g" }} · ${rec.foodEnergy}kcal"),
                    )
                }
            }
        val barIdx = InteractiveCardDietBinder.barIndexFromNutritionBar(eat.nutritionBar)
        // A negative index adds no bar row; 0 and 1 map to half and one bar, and any other index
        // is labelled two bars.
        if (barIdx >= 0) {
            val barLabel =
                when (barIdx) {
                    0 -> "营养棒·半根"
                    1 -> "营养棒·一根"
                    else -> "营养棒·两根"
                }
            rows.put(
                JSONObject()
                    .put("label", barLabel)
                    .put("value", "${barKcal(eat.nutritionBar)}kcal"),
            )
        }

        val result =
            JSONObject()
                .put("icon", "")
                .put("title", TITLE_SUCCESS)
                .put("subtitle", "${meal}已登记，共${kcal}kcal")
                .put("desc", "")
                .put("rows", rows)
                .put(
                    "footer",
                    JSONObject()
                        .put("label", "合计热量")
                        .put("value", "${kcal}kcal"),
                )

        // submittedAt is in seconds, not milliseconds.
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put("result", result)
    }

    private fun formatWeight(w: Double): String {
        // Rounds to one decimal and drops a trailing ".0": 12.34 gives "12.3", 150.0 gives "150".
        val r = kotlin.math.round(w * 10) / 10
        return if (r == r.toLong().toDouble()) r.toLong().toString() else r.toString()
    }

    fun toastOk(): String = TOAST_OK
}
