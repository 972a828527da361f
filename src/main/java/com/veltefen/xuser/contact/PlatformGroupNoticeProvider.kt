/*
 * Finds a group's notice text and a version string for a group id, and hands the result to a
 * callback instead of returning it. loadNotice normalizes the id and answers null for an invalid
 * one. When the IM registry reports installed, it hands the request and callback to the facade's
 * fetchGroupNotification. Otherwise it maps the id to a legacy integer, reads the stored Group and
 * parses its notice field. That field may be a JSON array or plain text.
 */
package com.veltefen.xuser.contact

import com.common.core.im.ImRegistry
import com.common.core.im.model.ImIdentifier
import com.common.core.im.provider.IImGroupNoticeProvider
import com.common.core.im.provider.TimGroupNoticeSnapshot
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.Group
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

/**
 * 群公告：IM 已安装时取 TIM 群公告，否则从本地 DB 解析。
 */
object PlatformGroupNoticeProvider : IImGroupNoticeProvider {

    /**
     * On the invalid-id and local-database paths the callback runs synchronously, before this
     * method returns; on the IM path its timing depends on the facade.
     */
    override fun loadNotice(groupId: String?, callback: (TimGroupNoticeSnapshot?) -> Unit) {
        val timId = ImIdentifier.normalizedTimGroupId(groupId)
        if (!ImIdentifier.isValidTargetId(timId)) {
            callback(null)
            return
        }
        if (ImRegistry.isInstalled()) {
            ImRegistry.facade().fetchGroupNotification(timId, callback)
            return
        }
        callback(loadNoticeFromLocalDb(timId))
    }

    private fun loadNoticeFromLocalDb(groupId: String): TimGroupNoticeSnapshot? {
        val legacy = ImIdentifier.legacyIntFromNumericTargetId(groupId)
        // A non-positive legacy value means the id has no local group, so the database is not
        // queried.
        if (legacy <= 0) return null
        val group = DAOFactory.getInstance().groupDAO.getGroup(legacy) ?: return null
        return parseNotice(group.notice)
    }

    private fun parseNotice(noticeBody: String?): TimGroupNoticeSnapshot? {
        if (noticeBody.isNullOrBlank()) return null
        return try {
            val trimmed = noticeBody.trim()
            // Only a trimmed body starting with '[' is parsed as JSON; anything else is used as
            // is. For example, [{"id":7,"notice":"Hi"}] gives content "Hi" with version "7", and
            // without a positive id the version is md5("Hi").
            if (trimmed.startsWith("[")) {
                val arr = JSONArray(trimmed)
                if (arr.length() == 0) return null
                // Only the first array element is read; if it is not an object, getJSONObject
                // throws and the catch below handles it.
                val obj = arr.getJSONObject(0)
                val content = obj.optString("notice", "")
                if (content.isBlank()) return null
                val version = obj.optInt("id", 0).let { if (it > 0) it.toString() else md5(content) }
                TimGroupNoticeSnapshot(content, version)
            } else {
                val content = trimmed
                TimGroupNoticeSnapshot(content, md5(content))
            }
        } catch (_: Exception) {
            // Malformed JSON falls back to the untrimmed original body, so the text and its hash
            // keep any surrounding whitespace.
            TimGroupNoticeSnapshot(noticeBody, md5(noticeBody))
        }
    }

    /**
     * Produces a lowercase 32-character hex digest, two digits per byte.
     */
    private fun md5(input: String): String =
        MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
