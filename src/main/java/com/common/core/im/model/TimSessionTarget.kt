/*
 * Names a one-to-one or group chat target and carries it between components as two Intent extras.
 * The c2c and group factories trim the id, and the init check rejects a blank id. putTimSession
 * writes both extras. parseIntent reads them back and returns null instead of throwing.
 */
package com.common.core.im.model

import android.content.Intent
import java.io.Serializable

/**
 * 聊天会话目标：单聊或群聊。
 */
data class TimSessionTarget(
    val isGroup: Boolean,
    val targetId: String,
) : Serializable {

    init {
        // Only a blank id throws here; the primary constructor does not trim, so direct
        // construction keeps surrounding spaces.
        require(targetId.isNotBlank()) { "targetId must not be blank" }
    }

    companion object {
        const val EXTRA_IS_GROUP = "tim_session_is_group"
        const val EXTRA_TARGET_ID = "tim_session_target_id"

        @JvmStatic
        fun c2c(userId: String): TimSessionTarget = TimSessionTarget(false, userId.trim())

        @JvmStatic
        fun group(groupId: String): TimSessionTarget = TimSessionTarget(true, groupId.trim())

        /** groupId + userId 转统一目标：群优先，否则单聊 */
        @JvmStatic
        fun fromIds(groupId: String?, userId: String?): TimSessionTarget? = when {
            // The group id wins when both are present: fromIds("g1", "u1") gives group g1. If both
            // ids are null or blank, the result is null.
            !groupId.isNullOrBlank() -> group(groupId)
            !userId.isNullOrBlank() -> c2c(userId)
            else -> null
        }

        @JvmStatic
        fun putTimSession(intent: Intent, target: TimSessionTarget): Intent {
            intent.putExtra(EXTRA_IS_GROUP, target.isGroup)
            intent.putExtra(EXTRA_TARGET_ID, target.targetId)
            return intent
        }

        /** 从 Intent 读取会话目标，目标 id 为空时返回 null */
        @JvmStatic
        fun parseIntent(intent: Intent?): TimSessionTarget? {
            if (intent == null) return null
            val id = intent.getStringExtra(EXTRA_TARGET_ID)?.trim().orEmpty()
            // Trimming and then checking for empty keeps a blank extra from reaching the throwing
            // init check.
            if (id.isEmpty()) return null
            // A missing flag defaults to false, so an intent that carries only an id parses as
            // one-to-one.
            val wantGroup = intent.getBooleanExtra(EXTRA_IS_GROUP, false)
            return TimSessionTarget(wantGroup, id)
        }
    }
}
