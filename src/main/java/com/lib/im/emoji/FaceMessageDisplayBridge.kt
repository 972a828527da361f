package com.lib.im.emoji

import com.common.core.emoji.EmojiRegistry
import com.tencent.qcloud.tuikit.tuichat.util.FaceMessageDisplayHook

/**
 * 表情消息的摘要文案（会话列表、引用）交给表情模块解析。
 */
object FaceMessageDisplayBridge {

    @JvmStatic
    fun install() {
        FaceMessageDisplayHook.setResolver { faceType, faceName ->
            if (!EmojiRegistry.isInstalled()) return@setResolver null
            EmojiRegistry.facade().faceMessageDisplayString(faceType, faceName)
        }
    }
}
