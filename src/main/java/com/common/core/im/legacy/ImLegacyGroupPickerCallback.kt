/*
 * Receives one chosen group's id and name from a group picker, or a cancellation.
 */
package com.common.core.im.legacy

interface ImLegacyGroupPickerCallback {
    fun onSelected(groupId: String, groupName: String)
    fun onCancelled()
}
