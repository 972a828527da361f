/*
 * Turns any value into a trimmed target id string, where null or blank becomes an empty string,
 * then checks or converts it. It can test for non-empty or all-digit ids, give a positive Int, or
 * drop a leading group_ or c2c_ prefix.
 */
package com.common.core.im.model

object ImIdentifier {

    private const val GROUP_PREFIX = "group_"

    @JvmStatic
    fun normalizedTargetId(value: Any?): String = value?.toString()?.trim().orEmpty()

    @JvmStatic
    fun isValidTargetId(targetId: String?): Boolean = normalizedTargetId(targetId).isNotEmpty()

    @JvmStatic
    fun isNumericTargetId(targetId: String?): Boolean {
        val value = normalizedTargetId(targetId)
        return value.isNotEmpty() && value.all { it.isDigit() }
    }

    @JvmStatic
    fun legacyIntFromNumericTargetId(targetId: String?): Int {
        val value = normalizedTargetId(targetId)
        if (value.isEmpty() || !isNumericTargetId(value)) {
            return 0
        }
        val numeric = value.toLongOrNull() ?: return 0
        // Anything non-numeric, zero or above Int.MAX_VALUE yields 0. For example, " 42 " gives 42
        // and "3000000000" gives 0.
        return if (numeric in 1..Int.MAX_VALUE.toLong()) numeric.toInt() else 0
    }

    @JvmStatic
    fun stripConversationPrefix(targetId: String?): String {
        val value = normalizedTargetId(targetId)
        return when {
            value.startsWith(GROUP_PREFIX) -> value.removePrefix(GROUP_PREFIX)
            value.startsWith("c2c_") -> value.removePrefix("c2c_")
            else -> value
        }
    }

    @JvmStatic
    fun normalizedTimGroupId(groupId: String?): String = stripConversationPrefix(groupId)
}
