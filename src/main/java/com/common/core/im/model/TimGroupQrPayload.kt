/*
 * Builds and reads group QR content, which is Base64 of a UTF-8 JSON object with id, group_name,
 * group_description, photo and targettype 2. encode returns an empty string for a blank id. parse
 * returns null on any decoding or JSON exception, on a payload carrying uid, or on one that is
 * neither targettype 2 nor has all three group fields. The parsed id goes through ImIdentifier,
 * which trims it and removes a group_ or c2c_ prefix.
 */
package com.common.core.im.model

import android.util.Base64
import org.json.JSONObject

/**
 * 群二维码载荷：Base64(JSON) 的生成与扫码解析。
 */
data class TimGroupQrPayload(
    val timGroupId: String,
    val groupName: String?,
    val faceUrl: String?,
    val introduction: String?,
) {
    companion object {
        /**
         * 生成群二维码载荷。
         *
         *
         * 若 [timGroupId] 为纯数字则 `id` 写入 JSON 数字，否则写字符串。
         */
        @JvmStatic
        fun encode(
            timGroupId: String,
            groupName: String?,
            faceUrl: String?,
            introduction: String? = null,
        ): String {
            if (timGroupId.isBlank()) return ""
            val json = JSONObject()
            // For example, "12345" is written as the JSON number 12345, while "g_12" is written as
            // a string.
            val numericId = timGroupId.all { it.isDigit() }
            if (numericId) {
                json.put("id", timGroupId.toLong())
            } else {
                json.put("id", timGroupId)
            }
            json.put("group_name", groupName ?: "")
            json.put("group_description", introduction ?: "")
            json.put("photo", faceUrl ?: "")
            json.put("targettype", 2)
            return Base64.encodeToString(
                json.toString().toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP,
            )
        }

        @JvmStatic
        fun parse(encoded: String?): TimGroupQrPayload? {
            if (encoded.isNullOrBlank()) return null
            return try {
                val jsonStr = String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)
                val root = JSONObject(jsonStr)
                if (root.has("uid")) {
                    return null
                }
                val gid = timGroupIdFromJson(root) ?: return null
                val targetType = root.optInt("targettype", -1)
                // Lets payloads without targettype pass when all three group fields are present.
                val teamLike = root.has("group_name") && root.has("photo") && root.has("group_description")
                if (targetType != 2 && !teamLike) {
                    return null
                }
                TimGroupQrPayload(
                    timGroupId = gid,
                    groupName = root.optString("group_name").takeIf { it.isNotEmpty() },
                    faceUrl = root.optString("photo").takeIf { it.isNotEmpty() },
                    introduction = root.optString("group_description").takeIf { it.isNotEmpty() },
                )
            } catch (_: Exception) {
                null
            }
        }

        private fun timGroupIdFromJson(root: JSONObject): String? {
            if (!root.has("id")) {
                return null
            }
            val idValue = root.opt("id") ?: return null
            // A numeric id comes back as its digit text, and a "group_" prefix is removed.
            val raw = ImIdentifier.normalizedTimGroupId(idValue.toString())
            return raw.takeIf(ImIdentifier::isValidTargetId)
        }
    }
}
