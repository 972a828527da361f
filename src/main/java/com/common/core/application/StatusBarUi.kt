/*
 * Sets the activity window's status bar in one of two modes: an opaque fixed colour, or a
 * transparent bar with content drawn underneath it. applyForActivity picks the mode from the
 * TransparentStatusBar interface and delegates. Both modes clear the translucent-status flag and
 * enable system bar background drawing before setting the colour.
 */
package com.common.core.application

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * 全局默认: [applyDefault];实现 [TransparentStatusBar] 的页面: [applyForActivity] 或 [applyTransparent]。
 */
object StatusBarUi {

    const val DEFAULT_STATUS_BAR_COLOR = "#21aeba"

    @JvmStatic
    fun applyDefault(activity: Activity) {
        activity.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.parseColor(DEFAULT_STATUS_BAR_COLOR)
        }
    }

    @JvmStatic
    fun applyTransparent(activity: Activity, lightStatusBarIcons: Boolean) {
        activity.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // These layout flags let the content extend up under the status bar, so views must
            // handle the inset themselves.
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (lightStatusBarIcons) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            decorView.systemUiVisibility = flags
            statusBarColor = Color.TRANSPARENT
        }
    }

    @JvmStatic
    fun applyForActivity(activity: Activity) {
        if (activity is TransparentStatusBar && activity.useTransparentStatusBar()) {
            // The value is inverted: isStatusBarWhite false (the default) passes true, which adds
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and so draws dark icons.
            applyTransparent(activity, !activity.isStatusBarWhite)
        } else {
            applyDefault(activity)
        }
    }
}
