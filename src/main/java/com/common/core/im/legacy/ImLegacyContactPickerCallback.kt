/*
 * Receives a contact picker's outcome, either the selected user ids and display names as two lists
 * or a cancellation.
 */
package com.common.core.im.legacy

interface ImLegacyContactPickerCallback {
    fun onSelected(userIds: List<String>, displayNames: List<String>)
    fun onCancelled()
}
