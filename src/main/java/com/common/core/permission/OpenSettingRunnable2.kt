/*
 * Wraps the openSetting lambda as a Runnable so a view can post it.
 */
package com.common.core.permission

internal class OpenSettingRunnable2(
    private val openSetting: () -> Unit
) : Runnable {
    override fun run() {
        openSetting()
    }
}
