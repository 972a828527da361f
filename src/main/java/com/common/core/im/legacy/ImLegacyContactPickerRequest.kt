/*
 * Holds contact picker options; by default it excludes self and has no excluded ids, no
 * preselected ids and no locking.
 */
package com.common.core.im.legacy

data class ImLegacyContactPickerRequest(
    val excludeSelf: Boolean = true,
    val excludeUserIds: List<String> = emptyList(),
    val preSelectedUserIds: List<String> = emptyList(),
    val lockPreSelected: Boolean = false
)
