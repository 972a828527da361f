package com.common.core.application

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.DisplayMetrics

/**
 * 等比 density 适配：把 density 设为「屏幕宽（或高）px / 设计稿 dp」，使设计稿尺寸在各屏上占同样比例；
 * 字体缩放沿用系统设置的比例。
 */
object CustomDensityUtil {

    private const val DESIGN_WIDTH_DP = 360f
    private const val DESIGN_HEIGHT_DP = 640f

    private var systemDensity = 0f
    private var systemScaledDensity = 0f

    @JvmStatic
    fun setCustomDensity(activity: Activity, application: Application, baseOnHeight: Boolean) {
        val appMetrics = application.resources.displayMetrics
        if (systemDensity == 0f) {
            systemDensity = appMetrics.density
            systemScaledDensity = appMetrics.scaledDensity
            // A font-size change in the system settings updates the scale used from then on.
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    if (newConfig.fontScale > 0) {
                        systemScaledDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {
                }
            })
        }
        val targetDensity = if (baseOnHeight) {
            appMetrics.heightPixels / DESIGN_HEIGHT_DP
        } else {
            appMetrics.widthPixels / DESIGN_WIDTH_DP
        }
        val targetScaledDensity = targetDensity * (systemScaledDensity / systemDensity)
        val targetDensityDpi = (DisplayMetrics.DENSITY_DEFAULT * targetDensity).toInt()
        for (metrics in listOf(appMetrics, activity.resources.displayMetrics)) {
            metrics.density = targetDensity
            metrics.scaledDensity = targetScaledDensity
            metrics.densityDpi = targetDensityDpi
        }
    }
}
