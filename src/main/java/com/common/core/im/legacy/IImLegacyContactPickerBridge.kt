/*
 * Defines how to start a contact picker from an Activity: results go to the callback, and the call
 * returns a Boolean.
 */
package com.common.core.im.legacy

import android.app.Activity

interface IImLegacyContactPickerBridge {
    fun tryLaunchContactPicker(
        host: Activity,
        request: ImLegacyContactPickerRequest,
        callback: ImLegacyContactPickerCallback
    ): Boolean
}
