/*
 * Immutable chat identity snapshot; type holds one of the companion constants below.
 */
package com.lib.im.ui

data class ImChatInfoSnapshot(
    val id: String?,
    val type: Int,
    val chatName: String?,
) {
    companion object {
        const val TYPE_INVALID = 0
        const val TYPE_C2C = 1
        const val TYPE_GROUP = 2
    }
}
