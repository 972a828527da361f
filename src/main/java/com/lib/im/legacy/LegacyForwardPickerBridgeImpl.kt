/*
 * Launches the conversation forward-select screen when IM is logged in and turns its result into
 * forward targets. tryLaunchForwardPicker returns false and starts nothing when logged out.
 * Otherwise dispatchForwardPickerResult checks the result code, reads a serializable map from the
 * result, and has parseTargets turn each map entry into a target ID with a group flag.
 */
package com.lib.im.legacy

import android.app.Activity
import android.content.Intent
import com.common.core.im.ImRegistry
import com.common.core.im.legacy.IImLegacyForwardPickerBridge
import com.common.core.im.legacy.ImLegacyForwardPickerCallback
import com.common.core.im.legacy.ImLegacyForwardTarget
import com.common.core.im.model.ImIdentifier
import com.common.core.result.AvoidOnResult
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIForwardSelectActivity

/** IM 已登录时启动 [TUIForwardSelectActivity] 选择转发目标。 */
internal object LegacyForwardPickerBridgeImpl : IImLegacyForwardPickerBridge {

    override fun tryLaunchForwardPicker(
        host: Activity,
        callback: ImLegacyForwardPickerCallback,
    ): Boolean {
        if (!ImRegistry.facade().isLoggedIn) {
            return false
        }
        AvoidOnResult(host).startForResult(Intent(host, TUIForwardSelectActivity::class.java)) { resultCode, data ->
            dispatchForwardPickerResult(resultCode, data, callback)
        }
        return true
    }

    private fun dispatchForwardPickerResult(
        resultCode: Int,
        data: Intent?,
        callback: ImLegacyForwardPickerCallback,
    ) {
        // RESULT_OK and 101 are both accepted; every other code becomes a cancel.
        if (resultCode != Activity.RESULT_OK && resultCode != 101) {
            callback.onCancelled()
            return
        }
        // A missing extra, or a value that is not a map, yields no targets and therefore a cancel.
        val targets = parseTargets(data?.getSerializableExtra("forward_select_conversation_key"))
        if (targets.isEmpty()) {
            callback.onCancelled()
        } else {
            callback.onSelected(targets)
        }
    }

    private fun parseTargets(raw: Any?): List<ImLegacyForwardTarget> {
        val map = raw as? Map<*, *> ?: return emptyList()
        return buildList {
            map.forEach { (key, value) ->
                val targetId = ImIdentifier.normalizedTargetId(key)
                if (!ImIdentifier.isValidTargetId(targetId)) {
                    return@forEach
                }
                // Only a Boolean value sets the group flag; null or any other type is treated as a
                // one-to-one target.
                val isGroup = when (value) {
                    is Boolean -> value
                    else -> false
                }
                add(ImLegacyForwardTarget(targetId, isGroup))
            }
        }
    }
}
