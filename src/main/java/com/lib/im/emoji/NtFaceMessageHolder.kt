package com.lib.im.emoji

import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.common.core.emoji.EmojiRegistry
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.FaceMessageHolder

/**
 * 贴纸消息气泡：表情模块能解析出素材时按其尺寸绘制贴纸，否则交给 TUIKit 的表情气泡。
 */
class NtFaceMessageHolder(itemView: View) : FaceMessageHolder(itemView) {

    override fun layoutVariableViews(msg: TUIMessageBean, position: Int) {
        val bean = msg as? FaceMessageBean
        val tag = bean?.faceKey
        val url = if (bean != null && tag != null && EmojiRegistry.isInstalled()) {
            EmojiRegistry.facade().resolveStickerFaceUrl(bean.index, tag)
        } else {
            null
        }
        if (url == null) {
            super.layoutVariableViews(msg, position)
            return
        }
        val size = EmojiRegistry.facade().stickerMessageSizePx(itemView.context, faceText.textSize)
        faceImage.layoutParams = (faceImage.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(size, size)).apply {
            width = size
            height = size
        }
        faceImage.visibility = View.VISIBLE
        faceText.visibility = View.GONE
        msgArea.background = null
        Glide.with(faceImage.context).load(url).into(faceImage)
    }
}
