/*
 * Keeps an in-memory list of live activities from the TUIKit package and of ImHostActivity. The
 * list is filled and emptied by an application lifecycle callback that install registers, so
 * install must run before those activities are created. dismissAll finishes the listed activities
 * starting from the most recently created. Entries are added on creation and removed on
 * destruction. Calling install twice registers two callbacks.
 */
package com.lib.im.tui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.lib.im.ImHostActivity

/**
 * 全局跟踪 IM TUIKit 页面（`com.tencent.qcloud.tuikit` 包下的 Activity）与 [ImHostActivity]，
 * 由 [dismissAll] 统一关闭。
 */
object ImOverlayPageDismisser {

    private const val TUIKIT_PACKAGE_PREFIX = "com.tencent.qcloud.tuikit"

    @JvmStatic
    fun install(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (!shouldTrack(activity)) {
                    return
                }
                track(activity)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                // Removing an activity that was never tracked has no effect.
                overlayActivities.remove(activity)
            }
        })
    }

    private val overlayActivities = mutableListOf<Activity>()

    private fun shouldTrack(activity: Activity): Boolean {
        if (activity is ImHostActivity) {
            return true
        }
        // The match is a prefix test on the runtime class name. An activity outside that package
        // is tracked only if it is an ImHostActivity.
        return activity::class.java.name.startsWith(TUIKIT_PACKAGE_PREFIX)
    }

    private fun track(activity: Activity) {
        // Remove-then-add keeps each activity once and moves a re-created entry to the end, the
        // newest position.
        overlayActivities.remove(activity)
        overlayActivities.add(activity)
    }

    /** 从最后进入的页面开始 finish */
    @JvmStatic
    fun dismissAll() {
        // A copy is iterated, so removals made by onActivityDestroyed cannot change the list while
        // it is being walked.
        val targets = overlayActivities.toList()
        if (targets.isEmpty()) {
            return
        }
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=agreement ImOverlayPageDismisser dismiss count=${targets.size}",
        )
        targets.asReversed().forEach { activity ->
            if (!activity.isFinishing) {
                L.i(
                    LifeActCallBack.IM_LOG_TAG,
                    "imInit phase=agreement ImOverlayPageDismisser finish ${activity.javaClass.simpleName}",
                )
                activity.finish()
            }
        }
    }
}
