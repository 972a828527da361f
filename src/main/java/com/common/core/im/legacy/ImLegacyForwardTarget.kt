/*
 * Identifies one forward destination by its id, with isGroup telling a group target apart from a
 * non-group one.
 */
package com.common.core.im.legacy

data class ImLegacyForwardTarget(
    val targetId: String,
    val isGroup: Boolean
)
