/*
 * Receives the forward destinations chosen in a picker as a list of targets, or a cancellation.
 */
package com.common.core.im.legacy

interface ImLegacyForwardPickerCallback {
    fun onSelected(targets: List<ImLegacyForwardTarget>)
    fun onCancelled()
}
