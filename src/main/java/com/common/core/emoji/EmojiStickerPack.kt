package com.common.core.emoji

/**
 * 贴纸包。
 *
 * [groupIndex] 对应 emoji-bean 的分组 ID，供 [IEmojiFacade.resolveStickerFaceUrl] 解析 face。
 * [menuIconUrl] 为远程图标地址。
 */
data class EmojiStickerPack(
    val packId: String,
    val groupIndex: Int,
    val name: String,
    val menuIconUrl: String,
    val items: List<EmojiStickerDef>,
    /** 适用的角色 ID 列表。 */
    val roleIds: List<Int> = emptyList(),
)
