package com.common.core.emoji

/**
 * Only tag is required. The other fields default to empty strings or group 0.
 */
data class EmojiStickerDef(
    val tag: String,
    val assetFile: String = "",
    val imageUrl: String = "",
    /** 来源 sticker pack 的 groupIndex（默认 0）。 */
    val groupIndex: Int = 0,
)
