/*
 * Enforces a group-name limit of 10 characters and 30 UTF-8 bytes, with both caps checked together
 * by isWithinLimit. truncatedToLimit and normalizedGroupName cut a name down until it fits.
 * defaultGroupName builds a name from the creator and member titles and reuses the same checks to
 * decide when to stop and append 等.
 */
package com.common.core.im.model

/**
 * 群聊名称长度限制：群主人工可输入 10 字（中文按 3 字节计），自动生成按创建成员拼接。
 */
object ImGroupNameLimit {
    /** 中文按 3 字节计，10 个汉字即上限。 */
    private const val MAX_UTF8_BYTES = 30

    /** 群名称最多可输入字符数（≤10 字）。 */
    private const val MAX_CHARACTER_COUNT = 10

    /** 群名称最多可输入字符数（≤10 字）。 */
    @JvmStatic
    fun maxCharacterCount(): Int = MAX_CHARACTER_COUNT

    /** 超出上限时的提示文案。 */
    @JvmStatic
    fun overLimitMessage(): String = "群名称不能超过${MAX_CHARACTER_COUNT}字"

    /** 判断群名称是否未超过字数/字节上限。 */
    @JvmStatic
    fun isWithinLimit(text: String?): Boolean {
        if (text.isNullOrEmpty()) return true
        // Both caps must hold; for example, 10 Chinese characters are 10 units and 30 bytes,
        // exactly at both limits.
        if (text.length > MAX_CHARACTER_COUNT) return false
        return text.toByteArray(Charsets.UTF_8).size <= MAX_UTF8_BYTES
    }

    /** 截断到不超过字数/字节上限（不自动补「等」）。 */
    @JvmStatic
    fun truncatedToLimit(text: String?): String {
        if (text.isNullOrEmpty() || isWithinLimit(text)) return text ?: ""
        // Tries prefixes from longest to shortest and returns the first one that fits; for
        // example, 12 Chinese characters fail at lengths 12 and 11, and the first 10 are returned.
        for (i in text.length downTo 1) {
            val candidate = text.substring(0, i)
            if (isWithinLimit(candidate)) return candidate
        }
        return ""
    }

    /**
     * 人工输入群名称：trim 后截断，空则返回空串（由调用方给默认名）。
     * 不对用户已有名称自动补「等」（仅自动拼接 defaultGroupName 使用 truncatedToLimit）。
     */
    @JvmStatic
    fun normalizedGroupName(text: String?): String {
        val trimmed = text?.trim().orEmpty()
        if (trimmed.isEmpty()) return ""
        return truncatedToLimit(trimmed)
    }

    /**
     * 根据创建者与成员展示名拼接群名称；不超过 10 字则不追加「等」，超过则用「、」「等」截断。
     */
    @JvmStatic
    fun defaultGroupName(loginName: String?, memberTitles: List<String>?): String {
        val segments = ArrayList<String>()
        if (!loginName.isNullOrBlank()) {
            segments.add(loginName)
        }
        memberTitles?.forEach { title ->
            if (title.isNotBlank()) {
                segments.add(title)
            }
        }
        if (segments.isEmpty()) {
            // With no non-blank creator or member title, the fixed fallback name is returned.
            return "群聊"
        }
        val sb = StringBuilder()
        for (segment in segments) {
            // Segments are joined greedily with 、 for as long as the whole string still fits.
            val candidate = if (sb.isEmpty()) segment else "${sb}、$segment"
            if (isWithinLimit(candidate)) {
                sb.clear()
                sb.append(candidate)
                continue
            }
            // When even the first segment is too long, that segment alone is truncated to fit.
            if (sb.isEmpty()) {
                return truncatedToLimit(segment)
            }
            // 超出上限：在已有片段基础上尝试追加「等」；仍超则只取截断后的拼接串（不硬塞单成员首字）
            val truncated = "${sb}等"
            // For creator 甲乙 with members 丙丁, 戊己 and 庚辛: 甲乙、丙丁、戊己 fits at 8 characters, and adding
            // 、庚辛 makes 11, so 甲乙、丙丁、戊己等 (9 characters, 27 bytes) is returned.
            return if (isWithinLimit(truncated)) truncated else truncatedToLimit(sb.toString())
        }
        // Reached only when every segment fit, so no 等 is added.
        return sb.toString()
    }
}
