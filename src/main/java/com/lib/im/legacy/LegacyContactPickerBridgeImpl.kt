/*
 * Opens the contact member-select screen in friend-pick mode and turns its result into user IDs
 * with matching display names. tryLaunchContactPicker returns false and starts nothing when IM is
 * not logged in, so the caller can fall back. Otherwise it starts the screen through AvoidOnResult
 * and returns true. The result then goes to dispatchContactPickerResult, which ends in either
 * onSelected or onCancelled.
 */
package com.lib.im.legacy

import android.app.Activity
import android.content.Intent
import com.common.core.im.ImRegistry
import com.common.core.im.legacy.IImLegacyContactPickerBridge
import com.common.core.im.legacy.ImLegacyContactPickerCallback
import com.common.core.im.legacy.ImLegacyContactPickerRequest
import com.common.core.result.AvoidOnResult
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.StartGroupMemberSelectActivity

/** IM 已登录时启动 [StartGroupMemberSelectActivity] 选择联系人。 */
internal object LegacyContactPickerBridgeImpl : IImLegacyContactPickerBridge {

    override fun tryLaunchContactPicker(
        host: Activity,
        request: ImLegacyContactPickerRequest,
        callback: ImLegacyContactPickerCallback,
    ): Boolean {
        if (!ImRegistry.facade().isLoggedIn) {
            return false
        }
        // The excluded IDs are turned into a set; duplicates collapse and lookups during filtering
        // stay cheap.
        val excludeSet = request.excludeUserIds.toSet()
        val intent = Intent(host, StartGroupMemberSelectActivity::class.java)
        intent.putExtra("ContactGroupMemberSelectFriends", true)
        // The preselected list is only sent when it has entries.
        if (request.preSelectedUserIds.isNotEmpty()) {
            intent.putStringArrayListExtra(
                "ContactGroupMemberSelectedList",
                ArrayList(request.preSelectedUserIds),
            )
        }
        // The exclusion set is not passed to the picker; it is applied to the returned IDs
        // instead.
        AvoidOnResult(host).startForResult(intent) { resultCode, data ->
            dispatchContactPickerResult(resultCode, data, excludeSet, callback)
        }
        return true
    }

    private fun dispatchContactPickerResult(
        resultCode: Int,
        data: Intent?,
        excludeSet: Set<String>,
        callback: ImLegacyContactPickerCallback,
    ) {
        // Both RESULT_OK and 3 count as success; any other code, including RESULT_CANCELED, is
        // reported as a cancel.
        if (resultCode != Activity.RESULT_OK && resultCode != 3) {
            callback.onCancelled()
            return
        }
        // Each list is read under two possible keys, the short one first, and is treated as empty
        // when both are missing.
        val rawIds = data?.getStringArrayListExtra("user_id_select")
            ?: data?.getStringArrayListExtra("ContactGroupMemberSelectUserIDSelected")
            ?: emptyList()
        val rawCards = data?.getStringArrayListExtra("user_namecard_select")
            ?: data?.getStringArrayListExtra("ContactGroupMemberSelectNameCardSelected")
            ?: emptyList()
        val userIds = mutableListOf<String>()
        val cardNames = mutableListOf<String>()
        rawIds.forEachIndexed { index, raw ->
            val id = raw.trim()
            // Drops IDs that are blank after trimming, the all-members mention marker, and
            // excluded IDs.
            if (id.isNotEmpty() && id != "__kImSDK_MesssageAtALL__" && id !in excludeSet) {
                userIds.add(id)
                // Cards are matched to the raw list by index, so the pairs stay aligned after
                // filtering: ids [" a ", "b"] and cards ["", "Bob"] with "b" excluded give userIds
                // ["a"] and cardNames ["a"].
                cardNames.add(rawCards.getOrNull(index).orEmpty().takeIf { it.isNotBlank() } ?: id)
            }
        }
        // A selection that filters down to nothing is reported as a cancel rather than an empty
        // selection.
        if (userIds.isEmpty()) {
            callback.onCancelled()
        } else {
            callback.onSelected(userIds, cardNames)
        }
    }
}
