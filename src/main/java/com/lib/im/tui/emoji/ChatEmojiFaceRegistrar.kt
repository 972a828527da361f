/*
 * Rebuilds the chat face panel's groups from the emoji facade: register first empties FaceManager,
 * then adds one group of rendered Unicode emoji under index 100 and one group per custom sticker
 * pack under that pack's own groupIndex. Each builder returns null when it ends with no faces, and
 * that group is then not added at all.
 */
package com.lib.im.tui.emoji

import android.content.Context
import com.common.core.emoji.EmojiStickerPack
import com.common.core.emoji.IEmojiFacade
import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace
import com.tencent.qcloud.tuikit.timcommon.bean.Emoji
import com.tencent.qcloud.tuikit.timcommon.bean.FaceGroup
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager
import kotlin.math.ceil

/**
 * 将 App 内置 Unicode Emoji + 自定义表情包注册到 TUIKit [FaceManager]。
 */
object ChatEmojiFaceRegistrar {

    @JvmStatic
    fun register(context: Context, facade: IEmojiFacade) {
        // The facade is initialized before any emoji list or sticker URL is asked for, and
        // clearing comes before adding, so each call starts from an empty group map.
        facade.ensureInitialized(context)
        FaceManagerReset.clearBuiltInGroups()

        buildUnicodeGroup(context, facade)?.let { group ->
            FaceManager.addFaceGroup(100, group)
        }

        facade.customStickerPacks().forEach { pack ->
            buildStickerGroup(context, facade, pack)?.let { group ->
                FaceManager.addFaceGroup(pack.groupIndex, group)
            }
        }
    }

    private fun buildUnicodeGroup(context: Context, facade: IEmojiFacade): FaceGroup<Emoji>? {
        val emojis = facade.unicodeEmojiList()
        if (emojis.isEmpty()) {
            return null
        }
        val group = FaceGroup<Emoji>()
        var firstIcon: Emoji? = null
        for (key in emojis) {
            // Keys whose bitmap cannot be rendered are skipped, so the group may hold fewer faces
            // than the list has keys.
            val bitmap = facade.renderUnicodePanelBitmap(context, key) ?: continue
            val face = Emoji().apply {
                faceKey = key
                faceName = key
                icon = bitmap
            }
            group.addFace(key, face)
            // The first face that rendered supplies the group's tab icon.
            if (firstIcon == null) {
                firstIcon = face
            }
        }
        if (group.faces.isEmpty()) {
            return null
        }
        val pageRows = 8
        // Eight columns per page; the row count is the face count divided by 8, rounded up, e.g.
        // 20 faces give ceil(2.5) = 3, and never less than 1.
        val pageCount = ceil(group.faces.size.toDouble() / pageRows).toInt().coerceAtLeast(1)
        group.pageColumnCount = pageRows
        group.pageRowCount = pageCount
        group.groupName = "Emoji"
        group.faceGroupIconUrl = firstIcon?.icon
        return group
    }

    private fun buildStickerGroup(
        context: Context,
        facade: IEmojiFacade,
        pack: EmojiStickerPack,
    ): FaceGroup<ChatFace>? {
        if (pack.items.isEmpty()) {
            return null
        }
        val group = FaceGroup<ChatFace>()
        var firstUrl: String? = null
        for (item in pack.items) {
            // Items whose URL does not resolve are skipped; the first URL that does resolve is
            // kept as the last fallback for the group icon.
            val url = facade.resolveStickerFaceUrl(pack.groupIndex, item.tag) ?: continue
            if (firstUrl == null) {
                firstUrl = url
            }
            val face = ChatFace().apply {
                faceKey = item.tag
                faceName = item.tag
                faceUrl = url
            }
            group.addFace(item.tag, face)
        }
        if (group.faces.isEmpty()) {
            return null
        }
        val pageRows = 4
        // Four columns; rows come from the pack's item count rather than the resolved faces, e.g.
        // 10 items give ceil(2.5) = 3.
        val pageCount = ceil(pack.items.size.toDouble() / pageRows).toInt().coerceAtLeast(1)
        group.pageColumnCount = pageRows
        group.pageRowCount = pageCount
        group.groupName = pack.name.ifBlank { "表情" }
        // Icon choice: the pack's menu icon if not blank, else the URL resolved for the first
        // item, else the first URL that resolved in the loop.
        val menuIcon = pack.menuIconUrl.ifBlank { null }
            ?: facade.resolveStickerFaceUrl(pack.groupIndex, pack.items.first().tag)
        group.faceGroupIconUrl = menuIcon
            ?: firstUrl
        return group
    }
}
