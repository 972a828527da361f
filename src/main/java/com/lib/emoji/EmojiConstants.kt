/*
 * Shared constants for the emoji module: the asset folder and manifest paths, the recent-use
 * settings, and the fixed Unicode emoji list.
 */
package com.lib.emoji

/**
 * 表情模块常量：路径、最近使用、Unicode 表情清单。
 */
object EmojiConstants {

    const val ASSET_FOLDER = "IMEmoji"
    const val STICKER_MANIFEST_JSON = "IMEmoji/NTStickerManifest.json"
    const val LEGACY_MANIFEST_JSON = "IMEmoji/NTCustomEmojiManifest.json"
    const val RECENT_KEY = "NTCustomEmojiRecentQueue"
    const val RECENT_MAX = 8

    /**
     * isUnicodeEmoji matches only exact entries of this list.
     */
    val UNICODE_LIST = listOf(
        "😀", "😁", "😂", "🤣", "😊", "😍",
        "😘", "😜", "🤔", "😴", "😷", "🤗",
        "😎", "😡", "😭", "👍", "👏", "🙏",
        "💪", "\u2764\ufe0f", "💔", "🔥", "🎉", "🌹",
        "\u2600\ufe0f", "🌙", "⭐", "🍀", "🍎", "☕",
    )
}
