/*
 * Activity-level hooks registered by Ktx. Density adaptation runs once before creation on Q and
 * later, or on every start below Q. A whitelisted activity brought to the front is finished before
 * any setup. Resume and pause are forwarded to Umeng analytics.
 */
package com.common.core.application

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Process
import com.common.core.L
import com.common.core.umeng.UmengRegistry

class LifeActCallBack : Application.ActivityLifecycleCallbacks {

    /** 日志 tag。 */
    companion object {
        const val LOG_TAG = "LifeActCallBack"
        @JvmField
        val IM_LOG_TAG = "LifeActCallBackIM"
    }

    /**
     * The SDK check pairs with the one in onActivityStarted, so density is applied in exactly one
     * of the two places.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            initDensity(activity)
        }
    }

    /*
    Activity 创建时调用；白名单内被带回前台的 Activity 直接结束
    */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Returning here skips the immersive setup for an activity that is already finishing.
        if (ActivityLaunchGuard.finishIfBroughtToFrontWhitelisted(activity)) return
        L.i(LOG_TAG, "onActivityCreated pid=${Process.myPid()}-->  ${activity.javaClass.canonicalName}")
        initImmersive(activity)
    }

    /*
    Activity 进入 STARTED 时调用；Q 以下在此适配 density
    */
    override fun onActivityStarted(activity: Activity) {
        L.i(LOG_TAG, "onActivityStarted pid=${Process.myPid()}-->  ${activity.javaClass.canonicalName}")
        // Below Q this runs on every start, so density is applied again each time the activity
        // comes back into view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            initDensity(activity)
        }
        initCrash(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Umeng 页面统计在 Activity 级对接。
        UmengRegistry.analytics().onResume(activity)
    }

    /**
     * Pairs with the onResume call above, so each resumed page is closed out in the same analytics
     * session.
     */
    override fun onActivityPaused(activity: Activity) {
        UmengRegistry.analytics().onPause(activity)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }


    override fun onActivityDestroyed(activity: Activity) {
        L.i(LOG_TAG, "onActivityDestroyed pid=${Process.myPid()}-->  ${activity.javaClass.canonicalName}")
    }

    fun initDensity(activity: Activity) {
        // Activities whose class names match none of the prefixes keep the system density.
        if (!DensityAdaptPolicy.shouldAdapt(activity)) return
        CustomDensityUtil.setCustomDensity(activity, activity.application, false)
    }

    fun initImmersive(activity: Activity) {
        StatusBarUi.applyForActivity(activity)
    }

    fun initCrash(activity: Activity) {
    }
}
