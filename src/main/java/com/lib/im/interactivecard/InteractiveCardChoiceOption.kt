/*
 * Holds one selectable choice option: a key, a display name and a value that defaults to an empty
 * string.
 */
package com.lib.im.interactivecard

data class InteractiveCardChoiceOption(
    val key: String,
    val name: String,
    val value: String = "",
)
