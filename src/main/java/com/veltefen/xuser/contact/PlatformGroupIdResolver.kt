/*
 * Maps a TIM group id to the platform's integer group id by trying four sources in order: the
 * numeric value of the normalized id, the co-management group id when the group matches it, a
 * local group row keyed by the normalized id, and a name match across all local groups. It returns
 * 0 when every source fails.
 */
package com.veltefen.xuser.contact

import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ThreeManageGroupHelper
import com.veltefen.xuser.database.dao.DAOFactory

/** Resolves platform numeric group id from TIM conversation groupId and local cache. */
object PlatformGroupIdResolver {

    @JvmStatic
    fun resolveLegacyGroupId(timGroupId: String?, fallbackGroupName: String? = null): Int {
        val tim = ImIdentifier.normalizedTimGroupId(timGroupId)
        val platform = ImIdentifier.legacyIntFromNumericTargetId(tim)
        // Only a positive value ends the search; 0 or below falls through to the next source.
        if (platform > 0) {
            return platform
        }
        if (isCoManagementGroup(timGroupId, fallbackGroupName)) {
            // The takeIf turns any non-positive result into 0, so a matched co-management group
            // never reaches the later lookups.
            return ImIdentifier.legacyIntFromNumericTargetId(ThreeManageGroupHelper.getGroupIdString())
                .takeIf { it > 0 } ?: 0
        }
        if (tim.isNotEmpty()) {
            // A non-numeric id is looked up as -1, and only a row with a positive groupId is
            // accepted.
            val byIm = DAOFactory.getInstance().groupDAO.getGroup(tim.toIntOrNull() ?: -1)
            if (byIm != null && byIm.groupId > 0) {
                return byIm.groupId
            }
        }
        if (!fallbackGroupName.isNullOrBlank()) {
            // Linear scan of every local group; the first exact name match wins, so duplicate
            // names resolve to the first one listed.
            for (group in DAOFactory.getInstance().groupDAO.getGroupList("")) {
                if (fallbackGroupName == group.groupName) {
                    return group.groupId
                }
            }
        }
        return 0
    }

    @JvmStatic
    fun isCoManagementGroup(timGroupId: String?, fallbackGroupName: String? = null): Boolean {
        val coGroupId = ThreeManageGroupHelper.getGroupIdString()
        // With no stored co-management id, no group counts as one, not even by name.
        if (coGroupId.isEmpty()) {
            return false
        }
        val tim = ImIdentifier.normalizedTimGroupId(timGroupId)
        if (tim.isNotEmpty() && coGroupId == tim) {
            return true
        }
        val tabGroupName = PreferenceHelper.getString("tab_group_name")
        // Name matching needs both names to be non-blank and exactly equal.
        return !fallbackGroupName.isNullOrBlank() &&
            !tabGroupName.isNullOrBlank() &&
            fallbackGroupName == tabGroupName
    }
}
