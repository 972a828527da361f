/*
 * Sends a food name, weight and unit to cgm/ai/aiAnalysisFood and returns a parsed nutrition
 * Result through one callback. analyze first checks its input and gets a client from the registry,
 * then posts. Each response passes through parseObj, which converts loosely typed numbers with
 * numberToInt and numberToDouble. It then passes through finish, which turns a null parse into a
 * failure. Every outcome, including validation and network errors, goes to onComplete as either
 * ok=true with a Result or ok=false with a message.
 */
package com.lib.im.interactivecard

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import kotlin.math.roundToInt

/**
 * 请求：POST `cgm/ai/aiAnalysisFood`，body `{ "foodName", "foodWeight", "foodUnit" }`；
 * 响应中 `obj` 为 `{ "foodName", "foodWeight", "foodUnit", "foodEnergy", "carbohydrate", "fat", "protein" }`。
 */
object InteractiveCardDietFoodAnalysis {
    private const val TAG = "InteractiveCardDietFoodAnalysis"

    /**
     * In the response envelope, code 0 marks success, the data comes from obj, and msg, errmsg and
     * error are the keys searched for error text.
     */
    private val SPEC =
        NetResponseSpec(codeKey = "code", dataKey = "obj", errorMessageKeys = listOf("msg", "errmsg", "error"), successCode = 0)

    /**
     * foodWeight is an Int here, unlike the Double in InteractiveCardDietFood, because server
     * values are rounded when parsed.
     */
    data class Result(
        val foodName: String,
        val foodWeight: Int,
        val foodUnit: String,
        val foodEnergy: Int,
        val protein: Double,
        val fat: Double,
        val carbohydrate: Double,
    )

    fun analyze(
        foodName: String,
        foodWeight: Int,
        foodUnit: String = "g",
        onComplete: (ok: Boolean, result: Result?, error: String?) -> Unit,
    ) {
        val name = foodName.trim()
        // Blank names and zero or negative weights are rejected before any network work, so the
        // server only ever receives a positive weight.
        if (name.isEmpty() || foodWeight <= 0) {
            onComplete(false, null, "请填写食物名称和克重")
            return
        }
        // If no client is registered, the call fails at once without posting anything.
        val client =
            NetClient.fromRegistry(
                baseUrlKey = "CgmAppSet",
                defaultSpec = SPEC,
                componentTag = "InteractiveCardDietFoodAnalysis",
            ) ?: run {
                onComplete(false, null, "网络未初始化")
                return
            }
        // A blank unit falls back to grams, the same default that InteractiveCardDietFood uses.
        val unit = foodUnit.trim().ifEmpty { "g" }
        val body =
            JSONObject().apply {
                put("foodName", name)
                put("foodWeight", foodWeight)
                put("foodUnit", unit)
            }
        L.i(TAG, "POST cgm/ai/aiAnalysisFood name=$name weight=$foodWeight unit=$unit")
        client.post(
            path = "cgm/ai/aiAnalysisFood",
            body = body,
            tag = "aiAnalysisFood",
            clazz = JSONObject::class.java,
        ) { state ->
            when (state) {
                is NetState.Success -> finish(parseObj(state.data), null, onComplete)
                is NetState.Error -> {
                    // An Error state carrying code 200 is still treated as a result: its obj is
                    // read from msg and parsed the same way as a success payload.
                    if (state.code == 200) {
                        val obj = state.msg.getJSONObject("obj")
                        finish(parseObj(obj), null, onComplete)
                        return@post
                    }
                    // A generic failure message is used when the spec finds no error text.
                    val errMsg = state.messageOf(SPEC).ifBlank { "食物分析失败" }
                    L.e(TAG, "aiAnalysisFood fail code=${state.code} msg=$errMsg")
                    onComplete(false, null, errMsg)
                }
            }
        }
    }

    /**
     * fallbackErr is null at both call sites, so a null parse always reports the empty-result
     * message.
     */
    private fun finish(
        parsed: Result?,
        fallbackErr: String?,
        onComplete: (Boolean, Result?, String?) -> Unit,
    ) {
        if (parsed == null) {
            L.e(TAG, "aiAnalysisFood empty obj")
            onComplete(false, null, fallbackErr ?: "分析结果为空")
            return
        }
        onComplete(true, parsed, null)
    }

    /**
     * Returns null, which means a failed analysis, when obj is missing, foodName is blank,
     * foodWeight or foodEnergy is absent or unparseable, or the rounded weight is not positive.
     * For example, a weight of 0.4 rounds to 0 and is rejected. Negative energy is clamped to 0,
     * and missing macros become 0.0.
     */
    private fun parseObj(obj: JSONObject?): Result? {
        if (obj == null) return null
        val foodName = obj.getString("foodName")?.trim().orEmpty()
        val foodWeight = numberToInt(obj.get("foodWeight")) ?: return null
        val foodEnergy = numberToInt(obj.get("foodEnergy")) ?: return null
        if (foodName.isEmpty() || foodWeight <= 0) return null
        return Result(
            foodName = foodName,
            foodWeight = foodWeight,
            foodUnit = obj.getString("foodUnit")?.trim().orEmpty().ifEmpty { "g" },
            foodEnergy = foodEnergy.coerceAtLeast(0),
            protein = numberToDouble(obj.get("protein")) ?: 0.0,
            fat = numberToDouble(obj.get("fat")) ?: 0.0,
            carbohydrate = numberToDouble(obj.get("carbohydrate")) ?: 0.0,
        )
    }

    /**
     * Accepts numbers, numeric strings, or anything whose text parses as a number, and rounds ties
     * upward: 150.5 and "150.5" both become 151.
     */
    private fun numberToInt(raw: Any?): Int? =
        when (raw) {
            null -> null
            is Number -> raw.toDouble().roundToInt()
            is String -> raw.trim().toDoubleOrNull()?.roundToInt()
            else -> raw.toString().trim().toDoubleOrNull()?.roundToInt()
        }

    /**
     * Applies the same coercion as numberToInt but without rounding; unparseable text yields null,
     * which parseObj turns into 0.0.
     */
    private fun numberToDouble(raw: Any?): Double? =
        when (raw) {
            null -> null
            is Number -> raw.toDouble()
            is String -> raw.trim().toDoubleOrNull()
            else -> raw.toString().trim().toDoubleOrNull()
        }
}
