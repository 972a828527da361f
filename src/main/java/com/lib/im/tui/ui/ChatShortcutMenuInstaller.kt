/*
 * Registers a data source with TUIKit's shortcut menu config, so each chat's shortcut bar gets its
 * items and background from NtVeltefenShortcutMenu. For each ChatInfo the source turns it into a
 * snapshot, asks the menu for items, and converts each ImShortcutMenuItem into a
 * TUIChatShortcutMenuData with a rounded white background and an optional icon. Whether the
 * current chat is an embedded co-management group is read from the active fragment's private
 * chatInfo field by reflection. The source takes effect only after installDefaults has been
 * called.
 */
package com.lib.im.tui.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.common.core.im.ImRegistry
import com.lib.im.nt.ui.shortcut.NtVeltefenShortcutMenu
import com.lib.im.tui.ActiveChatHolder
import com.lib.im.tui.EmbeddedGroupChatFragment
import com.lib.im.ui.ImShortcutMenuItem
import com.noober.background.drawable.DrawableCreator
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.config.ShortcutMenuConfig

import kotlin.jvm.JvmStatic

object ChatShortcutMenuInstaller {

    @JvmStatic
    fun installDefaults() {
        ShortcutMenuConfig.setShortcutViewDataSource(object : ShortcutMenuConfig.ChatShortcutViewDataSource {
            override fun itemsInShortcutViewOfInfo(chatInfo: ChatInfo): List<ShortcutMenuConfig.TUIChatShortcutMenuData>? {
                // A null item list from the menu is passed on as null; otherwise every item is
                // converted in order.
                val items = NtVeltefenShortcutMenu.itemsForChat(
                    ImChatFragmentHostImpl.toChatInfoSnapshot(chatInfo),
                    isEmbeddedCoManagementChat()
                ) ?: return null
                return items.map { item -> item.toTuiData() }
            }

            // A new ColorDrawable is built on every call.
            override fun shortcutViewBackgroundOfInfo(chatInfo: ChatInfo): Drawable =
                ColorDrawable(NtVeltefenShortcutMenu.shortcutBackgroundColor())
        })
    }

    private fun ImShortcutMenuItem.toTuiData(): ShortcutMenuConfig.TUIChatShortcutMenuData {
        val data = ShortcutMenuConfig.TUIChatShortcutMenuData()
        data.text = text
        data.textColor = textColor
        data.textFontSize = textSizeSp
        // Each item gets its own freshly built drawable instead of a shared instance.
        data.background = shortcutItemBackground()
        // The item has no icon when iconRes is null or the resource cannot be loaded.
        data.icon = iconRes?.let { resolveIcon(it) }
        // The clicked View is ignored; the click only calls the item's own onClick.
        data.onClickListener = View.OnClickListener { onClick() }
        return data
    }

    private fun resolveIcon(iconRes: Int): Drawable? {
        // Without an application context there is no icon.
        val context = TUIChatService.getAppContext() ?: return null
        return try {
            ContextCompat.getDrawable(context, iconRes)
        } catch (_: Exception) {
            null
        }
    }

    private fun shortcutItemBackground(): Drawable {
        // Falls back to plain white without rounded corners.
        val context = TUIChatService.getAppContext() ?: return ColorDrawable(Color.WHITE)
        // 18dp in pixels; at density 3.0 this is 54px.
        val radiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 18f,
            context.resources.displayMetrics
        )
        return DrawableCreator.Builder()
            .setCornersRadius(radiusPx)
            .setSolidColor(Color.WHITE)
            .build()
    }

    private fun isEmbeddedCoManagementChat(): Boolean {
        val fragment = ActiveChatHolder.activeFragment() ?: return false
        if (fragment !is EmbeddedGroupChatFragment) return false
        return try {
            // The field is looked up on TUIBaseChatFragment because getDeclaredField does not
            // search superclasses of the fragment's runtime class.
            val field = TUIBaseChatFragment::class.java.getDeclaredField("chatInfo")
            field.isAccessible = true
            val chatInfo = field.get(fragment) as? ChatInfo
            // A null chatInfo, a non-group type or a non-co-management id all give false.
            chatInfo?.type == ChatInfo.TYPE_GROUP &&
                ImRegistry.isCoManagementGroup(chatInfo.id)
        } catch (_: Exception) {
            // Any reflection failure counts as not a co-management chat.
            false
        }
    }
}
