/*
 * Supplies the quote summary for face messages: any other bean gives null; otherwise the face
 * index, with the face data decoded as UTF-8 as a fallback, goes to the EmojiRegistry facade.
 */
package com.lib.im.message

import com.common.core.emoji.EmojiRegistry
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean

/** 表情包（face type）的能力。 [quoteAbstract] 抽象到 [EmojiRegistry]。 */
object NtFaceMessageCapabilities : NtMessageCapabilities {
  override fun quoteAbstract(messageBean: TUIMessageBean): String? {
    val face = messageBean as? FaceMessageBean ?: return null
    // Face data may be null, so the fallback passed on can be null too.
    val fallback = face.data?.toString(Charsets.UTF_8)
    return EmojiRegistry.facade().faceMessageDisplayString(face.index, fallback)
  }
}
