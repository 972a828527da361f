/*
 * Defines how to start a forward-target picker from an Activity: the choice goes to the callback,
 * and the call returns a Boolean.
 */
package com.common.core.im.legacy

import android.app.Activity

interface IImLegacyForwardPickerBridge {
    fun tryLaunchForwardPicker(
        host: Activity,
        callback: ImLegacyForwardPickerCallback
    ): Boolean
}
