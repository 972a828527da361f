/*
 * Defines how to start a group picker from an Activity: the choice goes to the callback, and the
 * call returns a Boolean.
 */
package com.common.core.im.legacy

import android.app.Activity

interface IImLegacyGroupPickerBridge {
    fun tryLaunchGroupPicker(
        host: Activity,
        callback: ImLegacyGroupPickerCallback
    ): Boolean
}
