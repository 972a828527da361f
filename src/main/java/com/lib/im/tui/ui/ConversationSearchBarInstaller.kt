/*
 * Restyles the conversation-list search entrance to a white outer strip around a light gray,
 * rounded field with a fixed placeholder and dark text. applyIfNeeded posts the restyle to the
 * fragment's view and then passes every direct child of the search layout through
 * applySearchField. applySearchField locates the search_title text, colors it, gives its parent
 * the rounded background and whitens the grandparent. applyEntranceSearchField restyles one
 * existing view the same way. createEntranceSearchView builds a similar-looking view from scratch,
 * with no click handling of its own.
 */
package com.lib.im.tui.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.qcloud.tuikit.tuiconversation.R
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragmentContainer

import kotlin.jvm.JvmStatic

/**
 * 搜索入口样式：外层白底，内层输入框浅灰底 + 圆角 + 中性文案。
 */
object ConversationSearchBarInstaller {

    /**
     * The placeholder replaces the title text in restyled views and is the label in the created
     * view.
     */
    private const val PLACEHOLDER = "搜索客户、群、聊天记录（文字）"

    private const val OUTER_BG_COLOR = 0xFFFFFFFF.toInt()
    private const val FIELD_BG_COLOR = 0xFFF5F5F5.toInt()
    private const val TEXT_COLOR = 0xFF333333.toInt()
    /**
     * Only applySearchField uses this constant; createEntranceSearchView has its own literal 10f,
     * so changing this does not change the created view.
     */
    private const val CORNER_RADIUS_DP = 10f

    @JvmStatic
    fun applyIfNeeded(fragment: TUIConversationFragmentContainer) {
        // Nothing is scheduled when the fragment has no view yet; the view is read again inside
        // the posted block, and applySearchBar returns if it has become null.
        fragment.view?.post { applySearchBar(fragment.view, entranceOnly = true) }
    }

    @JvmStatic
    fun applyEntranceSearchField(searchRoot: View) {
        // The root is turned white after applySearchField, overriding the transparent background
        // that method sets last.
        applySearchField(searchRoot)
        searchRoot.setBackgroundColor(OUTER_BG_COLOR)
    }

    /**
     * 手动创建搜索入口样式视图。
     */
    @JvmStatic
    fun createEntranceSearchView(context: Context): View {
        // Outer container with 12dp horizontal padding and half of that vertically.
        val container = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(OUTER_BG_COLOR)
            val pad = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
            ).toInt()
            // pad / 2 is integer division: 12dp at density 2.75 is 33px, giving 16px top and
            // bottom.
            setPadding(pad, pad / 2, pad, pad / 2)
            orientation = LinearLayout.VERTICAL
        }
        // A plain TextView stands in for the search field, so any click behavior must be attached
        // by the caller.
        val label = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 36f, context.resources.displayMetrics
                ).toInt()
            )
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
                ).toInt(), 0, 0, 0
            )
            text = PLACEHOLDER
            setTextColor(TEXT_COLOR)
            textSize = 14f
            val radiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
            )
            background = android.graphics.drawable.GradientDrawable().apply {
                setColor(FIELD_BG_COLOR)
                cornerRadius = radiusPx
            }
        }
        container.addView(label)
        return container
    }

    private fun applySearchBar(root: View?, entranceOnly: Boolean) {
        // Returns silently when the layout does not have the conversation search layout.
        val searchLayout = root?.findViewById<ViewGroup>(R.id.conversation_search_layout) ?: return
        // With entranceOnly set, the layout is skipped only when it has no children and is not
        // visible.
        if (entranceOnly && !isConversationListEntrance(searchLayout)) return
        searchLayout.setBackgroundColor(OUTER_BG_COLOR)
        // Children without a search_title view are left untouched by applySearchField.
        for (i in 0 until searchLayout.childCount) {
            applySearchField(searchLayout.getChildAt(i))
        }
    }

    /**
     * Either condition is enough; for example, a GONE layout with one child still passes.
     */
    private fun isConversationListEntrance(container: ViewGroup): Boolean =
        container.childCount > 0 || container.visibility == View.VISIBLE

    private fun applySearchField(searchRoot: View) {
        // The id comes from the tuisearch module's R, not from the tuiconversation R imported
        // above.
        val title = searchRoot.findViewById<TextView>(
            com.tencent.qcloud.tuikit.tuisearch.R.id.search_title
        ) ?: return
        title.text = PLACEHOLDER
        title.setTextColor(TEXT_COLOR)
        // The rounded field must be the title's direct LinearLayout parent; otherwise only the
        // text and color are changed.
        val field = title.parent as? LinearLayout ?: return
        val radiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, field.resources.displayMetrics
        )
        field.background = android.graphics.drawable.GradientDrawable().apply {
            setColor(FIELD_BG_COLOR)
            cornerRadius = radiusPx
        }
        (field.parent as? View)?.setBackgroundColor(OUTER_BG_COLOR)
        // The inner root becomes transparent so the whitened grandparent shows around the field.
        searchRoot.setBackgroundColor(Color.TRANSPARENT)
    }
}
