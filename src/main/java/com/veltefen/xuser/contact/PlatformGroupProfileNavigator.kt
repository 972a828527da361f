/*
 * Opens the IM group-info screen from a Group, an int id or a string id. The first two overloads
 * pass the id as a string to the third. The third stops with a toast when the IM registry is not
 * installed or no id can be resolved. Resolution tries the normalized id itself, then a
 * co-management group id, then a legacy numeric id, and uses the first one that passes.
 */
package com.veltefen.xuser.contact

import android.content.Context
import com.common.core.im.ImRegistry
import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.common.ThreeManageGroupHelper
import com.veltefen.xuser.model.Group
import com.veltefen.xuser.utils.ToastUtils

object PlatformGroupProfileNavigator {

    @JvmStatic
    fun openGroupInfo(context: Context, group: Group) {
        openGroupInfo(context, group.groupId.toString(), group.groupName)
    }

    @JvmStatic
    fun openGroupInfo(context: Context, groupId: Int, groupName: String?) {
        // Zero or negative ids return silently, with no toast.
        if (groupId <= 0) return
        openGroupInfo(context, groupId.toString(), groupName)
    }

    @JvmStatic
    fun openGroupInfo(context: Context, groupId: String, groupName: String?) {
        if (groupId.isBlank()) return
        if (!ImRegistry.isInstalled()) {
            ToastUtils.show(context, "IM 未连接，请稍后重试")
            return
        }
        val timGroupId = resolveTimGroupIdForInfo(groupId, groupName)
        if (timGroupId.isNullOrBlank()) {
            ToastUtils.show(context, "群信息无效，暂时无法查看资料")
            return
        }
        ImRegistry.navigation().openGroupInfoWhenReady(context, timGroupId)
    }

    private fun resolveTimGroupIdForInfo(rawGroupId: String, groupName: String?): String? {
        val timId = ImIdentifier.normalizedTimGroupId(rawGroupId)
        // "0" is rejected even if it passes the validity check, so a zero id falls through to the
        // other lookups.
        if (ImIdentifier.isValidTargetId(timId) && timId != "0") {
            return timId
        }
        // 三方共管群：使用共管群 ID
        if (PlatformGroupIdResolver.isCoManagementGroup(rawGroupId, groupName)) {
            val coId = ThreeManageGroupHelper.getGroupIdString()
            // An empty co-management id falls through to the legacy lookup instead of failing.
            if (coId.isNotEmpty()) return coId
        }
        // 回退到旧版数字群 ID
        val legacy = PlatformGroupIdResolver.resolveLegacyGroupId(rawGroupId, groupName)
        if (legacy <= 0) return null
        val resolved = ImIdentifier.normalizedTimGroupId(legacy.toString())
        // The legacy id is normalized and validated again; null here makes the caller show the
        // invalid-group toast.
        return if (ImIdentifier.isValidTargetId(resolved)) resolved else null
    }
}
