/*
 * Static helpers that find the activity's header views by id and change their text, image,
 * visibility or enabled state. A missing view makes each call do nothing instead of failing. The
 * title, right image, right text and left text setters also call ensureHeaderBound. That binds the
 * header through AppHeaderController once per activity and records it in HealthActivityCallbacks,
 * so later setters skip binding. Visibility toggles, setLeftBtnImg and enableRightTxtBtn never
 * trigger binding.
 */
package com.veltefen.xuser.common.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.veltefen.xuser.R
import kotlin.jvm.JvmStatic

object AppHeaderUi {

    @JvmStatic
    fun setTitle(activity: Activity, resId: Int) {
        // If the activity has no headerTitle view, this returns before binding is attempted.
        val t = activity.findViewById<TextView>(R.id.headerTitle) ?: return
        t.setText(resId)
        ensureHeaderBound(activity)
    }

    @JvmStatic
    fun setTitle(activity: Activity, title: String?) {
        val t = activity.findViewById<TextView>(R.id.headerTitle) ?: return
        // A null title clears the text rather than leaving the previous one.
        t.text = title ?: ""
        ensureHeaderBound(activity)
    }

    @JvmStatic
    fun hideTitle(activity: Activity) {
        // INVISIBLE keeps the title's space in the layout, while the button helpers below use GONE
        // and collapse it.
        activity.findViewById<TextView>(R.id.headerTitle)?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun hideLeftBtn(activity: Activity) {
        activity.findViewById<View>(R.id.leftBtn)?.visibility = View.GONE
    }

    @JvmStatic
    fun showLeftBtn(activity: Activity) {
        activity.findViewById<View>(R.id.leftBtn)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideRightBtn(activity: Activity) {
        activity.findViewById<View>(R.id.rightBtn)?.visibility = View.GONE
    }

    @JvmStatic
    fun showRightBtn(activity: Activity) {
        activity.findViewById<View>(R.id.rightBtn)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun showCloseTxt(activity: Activity) {
        activity.findViewById<View>(R.id.closeTxt)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideCloseTxt(activity: Activity) {
        activity.findViewById<View>(R.id.closeTxt)?.visibility = View.GONE
    }

    @JvmStatic
    fun setLeftBtnImg(activity: Activity, resId: Int) {
        val btn = activity.findViewById<ImageButton>(R.id.leftBtn) ?: return
        btn.setImageResource(resId)
    }

    @JvmStatic
    fun showRightTxtBtn(activity: Activity) {
        activity.findViewById<View>(R.id.rightTxtBtn)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideRightTxtBtn(activity: Activity) {
        activity.findViewById<View>(R.id.rightTxtBtn)?.visibility = View.GONE
    }

    @JvmStatic
    fun setRightBtnImg(activity: Activity, imgResId: Int) {
        val btn = activity.findViewById<ImageView>(R.id.rightBtn) ?: return
        // Setting an image also makes the button visible, so showRightBtn is not needed first.
        btn.visibility = View.VISIBLE
        btn.setImageResource(imgResId)
        ensureHeaderBound(activity)
    }

    @JvmStatic
    fun setRightBtnTxt(activity: Activity, text: String?) {
        val btn = activity.findViewById<Button>(R.id.rightTxtBtn) ?: return
        btn.visibility = View.VISIBLE
        btn.text = text
        ensureHeaderBound(activity)
    }

    @JvmStatic
    fun setLeftBtnTxt(activity: Activity, text: String?) {
        // The image left button is hidden even when no leftTxtBtn exists, so a text left button
        // replaces the image one.
        hideLeftBtn(activity)
        val btn = activity.findViewById<Button>(R.id.leftTxtBtn) ?: return
        btn.visibility = View.VISIBLE
        btn.text = text
        ensureHeaderBound(activity)
    }

    @JvmStatic
    fun hideLeftTxt(activity: Activity) {
        activity.findViewById<View>(R.id.leftTxtBtn)?.visibility = View.GONE
    }

    @JvmStatic
    fun enableRightTxtBtn(activity: Activity, enabled: Boolean) {
        val btn = activity.findViewById<Button>(R.id.rightTxtBtn) ?: return
        btn.isEnabled = enabled
        // The enabled and disabled states each use one fixed text color, whatever the theme sets.
        btn.setTextColor(if (enabled) -0x1 else Color.parseColor("#bfbfbf"))
    }

    @JvmStatic
    fun showTitleProgress(activity: Activity) {
        activity.findViewById<View>(R.id.titleProgressBar)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideTitleProgress(activity: Activity) {
        activity.findViewById<View>(R.id.titleProgressBar)?.visibility = View.GONE
    }

    /**
     * If bind returns false the activity is not marked, so the next setter tries to bind again.
     */
    private fun ensureHeaderBound(activity: Activity) {
        if (HealthActivityCallbacks.isHeaderBound(activity)) return
        if (AppHeaderController.bind(activity)) {
            HealthActivityCallbacks.markHeaderBound(activity)
        }
    }
}
