package com.lib.im.interactivecard

/**
 * 单条食物记录：foodName / foodWeight / foodUnit / foodEnergy / carbohydrate / fat / protein。
 */
data class InteractiveCardDietFood(
    val foodName: String,
    val foodWeight: Double,
    val foodUnit: String = "g",
    val foodEnergy: Int,
    val carbohydrate: Double = 0.0,
    val fat: Double = 0.0,
    val protein: Double = 0.0,
)
