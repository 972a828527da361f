/*
 * Chooses the shortcut menu items for a chat from its chat type and the user's role. itemsForChat
 * returns null, meaning no menu, for embedded co-management, for chat types other than 1 and 2,
 * and for type 1 chats when the user is not a nutritionist. Nutritionists get three items carrying
 * either a group id or a user id, while other users get four items only in co-management groups.
 * Each item finds the active activity when it is clicked and does nothing if there is none.
 */
package com.lib.im.nt.ui.shortcut

import android.graphics.Color
import com.common.core.im.ImRegistry
import com.common.core.im.nav.ImTimRouter
import com.lib.im.R
import com.lib.im.tui.ActiveChatHolder
import com.lib.im.ui.ImChatInfoSnapshot
import com.lib.im.ui.ImShortcutMenuItem

/** VELTEFEN apk 快捷菜单项（群/营养师视角）。 */
object NtVeltefenShortcutMenu {

    fun itemsForChat(chatInfo: ImChatInfoSnapshot, embeddedCoManagement: Boolean): List<ImShortcutMenuItem>? {
        if (embeddedCoManagement) return null
        return when (chatInfo.type) {
            // For type 1 the chat id is passed as the user id and the group id is null.
            1 -> if (ImRegistry.isNutritionist()) nutritionistShortcutsIfApply(null, chatInfo.id) else null
            2 -> groupShortcuts(chatInfo.id)
            else -> null
        }
    }

    /**
     * Every shortcut uses a transparent background.
     */
    fun shortcutBackgroundColor(): Int = Color.TRANSPARENT

    private fun groupShortcuts(rawGroupId: String?): List<ImShortcutMenuItem>? {
        // A null id becomes empty, which fails the co-management check for regular users, but
        // nutritionists still get items with an empty group id.
        val groupId = rawGroupId ?: ""
        if (ImRegistry.isNutritionist()) {
            return nutritionistShortcutsIfApply(groupId, null)
        }
        return if (groupId.isNotEmpty() && ImRegistry.isCoManagementGroup(groupId)) {
            normalUserShortcuts()
        } else {
            null
        }
    }

    /**
     * From itemsForChat, exactly one of groupId and userId is non-null, so the router can tell a
     * group context from a single-user context.
     */
    private fun nutritionistShortcutsIfApply(groupId: String?, userId: String?): List<ImShortcutMenuItem> =
        listOf(
            item("Science教育", R.mipmap.im_shortcut_study) {
                // The activity is looked up at click time rather than when the list is built, so
                // the items never keep a reference to an activity.
                val activity = ActiveChatHolder.activeActivity() ?: return@item
                ImTimRouter.openDocLib(activity, groupId, userId)
            },
            item("快捷回复", R.mipmap.im_shortcut_quick) {
                val activity = ActiveChatHolder.activeActivity() ?: return@item
                ImTimRouter.openQuickReply(activity, groupId, userId)
            },
            item("收藏", R.mipmap.im_shortcut_collect) {
                val activity = ActiveChatHolder.activeActivity() ?: return@item
                ImTimRouter.openCollectionPicker(activity, groupId, userId)
            },
        )

    private fun normalUserShortcuts(): List<ImShortcutMenuItem> =
        listOf(
            item("登记体重", R.mipmap.im_shortcut_weight) {
                val activity = ActiveChatHolder.activeActivity() ?: return@item
                ImTimRouter.openWeightRegister(activity)
            },
            item("登记饮食", R.mipmap.im_shortcut_food) {
                val activity = ActiveChatHolder.activeActivity() ?: return@item
                ImTimRouter.openDietRegister(activity)
            },
            item("我有问题", R.mipmap.im_shortcut_problem) {
                val activity = ActiveChatHolder.activeActivity() ?: return@item
                ImTimRouter.openProblemRegister(activity)
            },
            item("更多", null) {
                val activity = ActiveChatHolder.activeActivity() ?: return@item
                ImTimRouter.openMoreTools(activity)
            },
        )

    /**
     * All items share the color #333333 and the fixed value 13. Only the label, icon and click
     * action differ between items.
     */
    private fun item(label: String, iconRes: Int?, onClick: () -> Unit) = ImShortcutMenuItem(
        label,
        Color.parseColor("#333333"),
        13,
        onClick,
        iconRes,
    )

}
