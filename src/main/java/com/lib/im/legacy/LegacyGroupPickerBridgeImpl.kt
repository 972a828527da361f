/*
 * Starts LegacyTimGroupPickerActivity when IM is logged in and reports the chosen group back. The
 * bridge and the activity share the EXTRA_GROUP_ID and EXTRA_GROUP_NAME keys. When logged out, the
 * launch returns false, nothing starts and no callback fires.
 */
package com.lib.im.legacy

import android.app.Activity
import android.content.Intent
import com.common.core.im.ImRegistry
import com.common.core.im.legacy.IImLegacyGroupPickerBridge
import com.common.core.im.legacy.ImLegacyGroupPickerCallback
import com.common.core.result.AvoidOnResult

/** IM 已登录时启动 [LegacyTimGroupPickerActivity] 选择群组。 */
internal object LegacyGroupPickerBridgeImpl : IImLegacyGroupPickerBridge {

    override fun tryLaunchGroupPicker(
        host: Activity,
        callback: ImLegacyGroupPickerCallback,
    ): Boolean {
        if (!ImRegistry.facade().isLoggedIn) {
            return false
        }
        val intent = Intent(host, LegacyTimGroupPickerActivity::class.java)
        AvoidOnResult(host).startForResult(intent) { resultCode, data ->
            dispatchGroupPickerResult(resultCode, data, callback)
        }
        return true
    }

    private fun dispatchGroupPickerResult(
        resultCode: Int,
        data: Intent?,
        callback: ImLegacyGroupPickerCallback,
    ) {
        // Any code other than RESULT_OK, or missing data, is a cancel; the activity's back button
        // finishes without setting a result.
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancelled()
            return
        }
        val groupId = data.getStringExtra(LegacyTimGroupPickerActivity.EXTRA_GROUP_ID)
        // A blank ID is a cancel. The name is passed on as read and may be null.
        if (groupId.isNullOrBlank()) {
            callback.onCancelled()
            return
        }
        callback.onSelected(groupId, data.getStringExtra(LegacyTimGroupPickerActivity.EXTRA_GROUP_NAME))
    }
}
