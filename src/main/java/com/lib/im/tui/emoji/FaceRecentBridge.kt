/*
 * Registers a resolver with FaceRecentProvider that turns the facade's recent sticker entries into
 * ChatFace objects for TUIKit's recent-faces list.
 */
package com.lib.im.tui.emoji

import com.common.core.emoji.EmojiRegistry
import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace
import com.tencent.qcloud.tuikit.timcommon.bean.FaceGroup
import com.tencent.qcloud.tuikit.tuichat.util.FaceRecentProvider

/**
 * 将表情「最近常用」注入 TUIKit。
 */
object FaceRecentBridge {

    @JvmStatic
    fun install() {
        // Returns an empty list until the registry is installed; otherwise it takes at most limit
        // entries first and then drops those whose URL does not resolve, so fewer than limit faces
        // can come back. Each face gets a bare group holding only its groupID, which onFaceClicked
        // reads.
        FaceRecentProvider.setResolver { limit ->
            if (!EmojiRegistry.isInstalled()) {
                return@setResolver emptyList()
            }
            val facade = EmojiRegistry.facade()
            facade.recentStickerEntries()
                .take(limit)
                .mapNotNull { entry ->
                    val url = facade.resolveStickerFaceUrl(entry.groupIndex, entry.tag) ?: return@mapNotNull null
                    ChatFace().apply {
                        faceKey = entry.tag
                        faceName = entry.tag
                        faceUrl = url
                        faceGroup = FaceGroup<ChatFace>().apply { groupID = entry.groupIndex }
                    }
                }
        }
    }
}
