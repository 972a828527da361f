/*
 * Shows the full notice text in a full-screen overlay added straight to the host Activity's decor
 * view. A tag keeps at most one such overlay present. show finds the Activity by unwrapping the
 * context, removes any earlier overlay, inflates and fills the layout, and makes both the mask and
 * the close button remove it.
 */
package com.lib.im.nt.ui.notice

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lib.im.R

object NtGroupNoticeDetailOverlay {

    private const val OVERLAY_TAG = "nt_group_notice_detail_overlay"

    @JvmStatic
    fun show(context: Context, noticeText: String) {
        // Blank text, or a context with no Activity or window, shows nothing and reports nothing.
        if (noticeText.isBlank()) return
        val activity = findActivity(context) ?: return
        val decorView = activity.window?.decorView as? ViewGroup ?: return
        // Replacing the existing overlay stops repeated calls from stacking overlays.
        val existing = decorView.findViewWithTag<View>(OVERLAY_TAG)
        if (existing != null) {
            decorView.removeView(existing)
        }

        val overlay = LayoutInflater.from(activity)
            .inflate(R.layout.nt_group_notice_detail_overlay, decorView, false)
        overlay.tag = OVERLAY_TAG
        overlay.findViewById<TextView>(R.id.nt_group_notice_overlay_text).text = noticeText
        // Both controls remove only this overlay instance.
        val dismissListener = View.OnClickListener { decorView.removeView(overlay) }
        overlay.findViewById<View>(R.id.nt_group_notice_overlay_mask)
            .setOnClickListener(dismissListener)
        overlay.findViewById<ImageView>(R.id.nt_group_notice_overlay_close)
            .setOnClickListener(dismissListener)
        decorView.addView(
            overlay,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Walks the wrapper chain, for example a theme wrapper around an Activity. It returns null
     * once a base context is not a ContextWrapper.
     */
    private fun findActivity(context: Context): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
