/*
 * Records for each activity whether its header is bound, and tries binding on every start until
 * AppHeaderController.bind reports success. Nothing is tracked until init has registered the
 * callbacks with the application, and the weak map does not keep activities alive.
 */
package com.veltefen.xuser.common.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.util.WeakHashMap

import kotlin.jvm.JvmStatic

/**
 * 集中注册 {@link Application.ActivityLifecycleCallbacks}，协调头部绑定与进度条清理。
 */
object HealthActivityCallbacks {
    private val headerBound = WeakHashMap<Activity, Boolean>()

    @JvmStatic
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // A new creation clears any old flag, so binding runs again on the first start.
                headerBound.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                bindHeaderIfNeeded(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                headerBound.remove(activity)
                // Destruction also cancels that activity's progress dialog.
                ActivityProgressUi.cancel(activity)
            }

            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    @JvmStatic
    fun isHeaderBound(activity: Activity): Boolean = headerBound[activity] == true

    @JvmStatic
    fun markHeaderBound(activity: Activity) {
        headerBound[activity] = true
    }

    private fun bindHeaderIfNeeded(activity: Activity) {
        // Once an activity is marked, later starts skip binding, and a false result leaves it
        // unmarked so the next start retries.
        if (isHeaderBound(activity)) return
        if (AppHeaderController.bind(activity)) {
            markHeaderBound(activity)
        }
    }
}
