/*
 * Adapts the openSetting function to Runnable so that View.post can schedule it.
 */
package com.common.core.permission

internal class RequestPms4OpenSettingRunnable(
    private val openSetting: () -> Unit
) : Runnable {
    override fun run() {
        openSetting()
    }
}
