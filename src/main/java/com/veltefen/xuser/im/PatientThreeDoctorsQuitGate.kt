/*
 * Decides whether the quit-group entry should be hidden for a given group, always answering
 * through a callback on the main thread. It first checks a cached three-manage group id against
 * local group records. When the needed records are missing, it refreshes the cache through
 * `ThreeManageGroupHelper.fetchAndUpdate` and compares again. Group ids are normalized before
 * every comparison.
 */
package com.veltefen.xuser.im

import android.os.Handler
import android.os.Looper
import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ThreeManageGroupHelper
import com.veltefen.xuser.contact.PlatformGroupIdResolver
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.Group

/**
 * 患者侧「退群」入口显示规则：本人的三方医生小组隐藏退群；群资料缺失时先拉取三方团队信息。
 */
object PatientThreeDoctorsQuitGate {

    /**
     * Used to move callbacks onto the main thread when `resolve` is called from elsewhere.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun resolve(groupId: String, callback: (hideQuit: Boolean) -> Unit) {
        val currentGroupId = ImIdentifier.normalizedTimGroupId(groupId)
        // A group id that normalizes to empty never hides the quit entry.
        if (currentGroupId.isEmpty()) {
            deliver(callback, false)
            return
        }

        val cachedGroupId = ThreeManageGroupHelper.getGroupIdString()
        if (cachedGroupId.isNotEmpty()) {
            // The cached group's own record is preferred, and the current group's record is the
            // fallback. With neither stored, the cache is refreshed instead.
            val groupDb = loadGroup(cachedGroupId) ?: loadGroup(currentGroupId)
            if (groupDb != null) {
                val hideQuit = isMyThreeDoctorsGroup(currentGroupId, cachedGroupId, groupDb)
                deliver(callback, hideQuit)
                return
            }
            fetchThenCompare(currentGroupId, callback)
            return
        }

        val groupDb = loadGroup(currentGroupId)
        // Without a cached id, the entry is hidden locally only when the user is the dieter of a
        // co-managed group. Otherwise the cache is fetched.
        if (groupDb != null && isSelfPatientOfThreeDoctors(groupDb)) {
            deliver(callback, true)
            return
        }

        fetchThenCompare(currentGroupId, callback)
    }

    private fun fetchThenCompare(currentGroupId: String, callback: (Boolean) -> Unit) {
        ThreeManageGroupHelper.fetchAndUpdate("PatientThreeDoctorsQuitGate") {
            val cachedGroupId = ThreeManageGroupHelper.getGroupIdString()
            // After the refresh, the entry is hidden only if the refreshed cached id normalizes to
            // the current group id.
            val my = cachedGroupId.isNotEmpty() &&
                ImIdentifier.normalizedTimGroupId(cachedGroupId) == currentGroupId
            deliver(callback, my)
        }
    }

    private fun isMyThreeDoctorsGroup(
        currentGroupId: String,
        cachedGroupId: String,
        groupDb: Group,
    ): Boolean {
        if (ImIdentifier.normalizedTimGroupId(cachedGroupId) != currentGroupId) {
            return false
        }
        // For a co-managed group, the entry is hidden when the user is its dieter or when no
        // dieter is set (id zero or below). For any other `co_management` value, a matching id
        // alone hides it.
        if (groupDb.co_management == 1) {
            return isSelfPatientOfThreeDoctors(groupDb) || groupDb.dieter_userid <= 0
        }
        return true
    }

    private fun isSelfPatientOfThreeDoctors(groupDb: Group): Boolean {
        if (groupDb.co_management != 1) {
            return false
        }
        val selfUserId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // A stored user id of zero or below never matches, so it never hides the entry.
        return selfUserId > 0 && groupDb.dieter_userid == selfUserId
    }

    private fun loadGroup(timOrLegacyGroupId: String): Group? {
        val legacyId = PlatformGroupIdResolver.resolveLegacyGroupId(timOrLegacyGroupId)
        if (legacyId <= 0) return null
        return DAOFactory.getInstance().groupDAO.getGroup(legacyId)
    }

    private fun deliver(callback: (Boolean) -> Unit, hideQuit: Boolean) {
        // Running the callback directly when already on the main thread avoids an extra post.
        // Calls from any other thread are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback(hideQuit)
        } else {
            mainHandler.post { callback(hideQuit) }
        }
    }
}
