/*
 * A meal's food records with its eating type, image URL and nutrition value.
 */
package com.lib.im.interactivecard

data class InteractiveCardDietEat(
    val records: List<InteractiveCardDietFood>,
    val eatingType: Int = 0,
    val imgUrl: String = "",
    val nutritionBar: Double? = null,
)
