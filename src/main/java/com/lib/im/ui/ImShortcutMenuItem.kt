/*
 * Shortcut menu entry with text styling, a click action and an optional icon resource.
 */
package com.lib.im.ui

data class ImShortcutMenuItem(
    val text: String,
    val textColor: Int,
    val textSizeSp: Int,
    val onClick: () -> Unit,
    val iconRes: Int? = null,
)
