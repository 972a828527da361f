/*
 * Restyles a chat SDK ChatView in three steps: it paints or clears the page background, makes the
 * message area and multi-select bar transparent, then gives the input area one themed color. The
 * message area is made transparent so the ChatView's own background shows through it.
 * resolveMainBg looks the page image up by name across packages. resolveInputAreaBackgroundColor
 * is public, so other code can reuse the same input color.
 */
package com.lib.im.nt.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.tencent.qcloud.tuicore.TUIThemeManager
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView

/**
 * NT 主包：IM 聊天页背景与 chat SDK 默认白底清理，以及输入区背景恢复。
 */
object NtChatPageBackground {

    private const val MAIN_BG_NAME = "icon_main_bg"
    private const val INPUT_AREA_FALLBACK = "#FAF9F8"

    /**
     * @param paintPageBg true 时绘制 icon_main_bg 作为页面背景（找不到时用纯色）；
     *   false 时页面背景透明，并清除消息区背景图。
     *   两种情况均清除消息区白底并恢复输入区背景色。
     */
    fun apply(chatView: ChatView?, paintPageBg: Boolean) {
        if (chatView == null) {
            return
        }
        if (paintPageBg) {
            val context = chatView.context
            val drawable = resolveMainBg(context)
            if (drawable != null) {
                // The copy from constantState is mutated so its state is not shared with other
                // drawables loaded from the same resource.
                chatView.background = drawable.constantState?.newDrawable()?.mutate() ?: drawable.mutate()
            } else {
                chatView.setBackgroundColor(Color.parseColor("#F2F4F7"))
            }
        } else {
            chatView.setBackgroundColor(Color.TRANSPARENT)
        }
        // When the page is painted, the background image view keeps its image; otherwise the image
        // is removed as well.
        clearMessageAreaWhites(chatView, clearBackgroundImage = !paintPageBg)
        restoreInputAreaBackground(chatView)
    }

    private fun resolveMainBg(context: Context): Drawable? {
        val packages = arrayOf(
            context.packageName,
            "com.daltenex.customwidgets",
            "com.veltefen.xuser"
        )
        val resources = context.resources
        // Tries the app's own package first, then two fixed packages. Within each package a mipmap
        // wins over a drawable, and getIdentifier returning 0 means not found.
        for (pkg in packages) {
            var mipmapId = resources.getIdentifier(MAIN_BG_NAME, "mipmap", pkg)
            if (mipmapId != 0) {
                return ContextCompat.getDrawable(context, mipmapId)
            }
            mipmapId = resources.getIdentifier(MAIN_BG_NAME, "drawable", pkg)
            if (mipmapId != 0) {
                return ContextCompat.getDrawable(context, mipmapId)
            }
        }
        return null
    }

    private fun clearMessageAreaWhites(chatRoot: ChatView, clearBackgroundImage: Boolean) {
        val bg = chatRoot.findViewById<View>(R.id.chat_background_view)
        // Only an ImageView is handled; a missing view or one of another type is left as it is.
        if (bg is ImageView) {
            if (clearBackgroundImage) {
                bg.setImageDrawable(null)
            }
            bg.setBackgroundColor(Color.TRANSPARENT)
        }

        val messageLayoutRoot = chatRoot.findViewById<View>(R.id.chat_message_layout)
        messageLayoutRoot?.setBackgroundColor(Color.TRANSPARENT)

        chatRoot.messageLayout?.setBackgroundColor(Color.TRANSPARENT)

        chatRoot.findViewById<View>(R.id.embedded_multi_select_bar)?.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun restoreInputAreaBackground(chatRoot: ChatView) {
        val context = chatRoot.context
        val inputAreaBg = resolveInputAreaBackgroundColor(context)
        chatRoot.findViewById<View>(R.id.fl_input_float)?.setBackgroundColor(inputAreaBg)
        chatRoot.findViewById<View>(R.id.shortcut_container)?.setBackgroundColor(inputAreaBg)
        chatRoot.inputLayout?.setBackgroundColor(inputAreaBg)
    }

    @ColorInt
    fun resolveInputAreaBackgroundColor(context: Context): Int {
        val attrRes = TUIThemeManager.getAttrResId(context, R.attr.chat_input_area_bg)
        // An attribute id of 0 means the theme gives no value, so the fixed fallback color is
        // used.
        if (attrRes != 0) {
            return ContextCompat.getColor(context, attrRes)
        }
        return Color.parseColor(INPUT_AREA_FALLBACK)
    }
}
