/*
 * Tracks Activities through application lifecycle callbacks so other code can find a host for
 * dialogs or close screens. init must be called with the Application before anything is tracked.
 * Activities whose class name starts with the package prefix are kept in activityStack; they move
 * to the end on create and on each resume and are removed on destroy. Separately, a weak reference
 * records whichever Activity of any package is currently resumed, and the lookup methods prefer
 * it, falling back to the last stack entry.
 */
package com.veltefen.xuser.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import java.lang.ref.WeakReference

/**
 * 仅追踪本包（com.veltefen.xuser）内的 Activity。
 */
object AppActivityManager {

    /**
     * A plain prefix match, so sub-packages count and so would a name like com.veltefen.xuserx.
     */
    private const val TRACK_PACKAGE_PREFIX = "com.veltefen.xuser"

    /**
     * Holds strong references. Entries leave only through onActivityDestroyed or finishAll.
     */
    private val activityStack = mutableListOf<Activity>()

    /** 当前处于 Resumed 的 Activity（不限本包）。 */
    private var resumedActivityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.i("ActivityManager", "====open ${activity.localClassName}")
                if (shouldTrack(activity)) moveToTop(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                // Recorded for every resumed activity, tracked or not; the stack only takes
                // tracked ones.
                resumedActivityRef = WeakReference(activity)
                if (shouldTrack(activity)) moveToTop(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Compared by identity so that pausing some other activity does not clear the
                // record of the current one.
                if (resumedActivityRef?.get() === activity) {
                    resumedActivityRef = null
                }
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // For an untracked activity this remove finds nothing and changes nothing.
                activityStack.remove(activity)
                if (resumedActivityRef?.get() === activity) {
                    resumedActivityRef = null
                }
                Log.i("ActivityManager", "====close ${activity.localClassName}")
            }
        })
    }

    private fun shouldTrack(activity: Activity): Boolean =
        activity.javaClass.name.startsWith(TRACK_PACKAGE_PREFIX)

    private fun moveToTop(activity: Activity) {
        // Removing first keeps each activity in the list once. For example, with [A, B], when A
        // resumes the list becomes [B, A].
        activityStack.remove(activity)
        activityStack.add(activity)
    }

    /** 当前处于 Resumed 的前台 Activity；无记录时返回 null。 */
    @JvmStatic
    fun foregroundActivity(): Activity? = resumedActivityRef?.get()

    /** 前台 Activity（没有时取栈顶）的类名；均无时返回空串。 */
    @JvmStatic
    fun currentActivityKey(): String = (foregroundActivity() ?: topActivity())?.javaClass?.name.orEmpty()

    /**
     * Dialog 宿主：优先前台 Activity（[foregroundActivity]），为 null 时回退至栈顶 [topActivity]。
     */
    @JvmStatic
    fun dialogHostActivity(): Activity? = foregroundActivity() ?: topActivity()

    /**
     * 前台为非本包 Activity 时将其 finish 并返回 true，否则返回 false。
     */
    @JvmStatic
    fun finishForeignForegroundIfAny(): Boolean {
        // Returns false when no activity is recorded as resumed.
        val fg = foregroundActivity() ?: return false
        if (shouldTrack(fg)) return false
        if (!fg.isFinishing) fg.finish()
        // Clears the record at once so the dialog lookups stop returning the finishing activity
        // before its pause callback arrives.
        if (resumedActivityRef?.get() === fg) resumedActivityRef = null
        return true
    }

    /** 新建 Dialog 宿主：优先 Resumed 的本包前台；否则回退栈顶。 */
    @JvmStatic
    fun businessDialogHostActivity(): Activity? {
        // Unlike dialogHostActivity, a resumed activity from another package is skipped and the
        // stack top is used instead.
        val fg = foregroundActivity()
        if (fg != null && shouldTrack(fg)) return fg
        return topActivity()
    }

    @JvmStatic
    fun finishAll() {
        // Walking from the end means removeAt(i) never shifts an index still to be visited, and
        // the top activity is finished first.
        for (i in activityStack.indices.reversed()) {
            val activity = activityStack.removeAt(i)
            if (!activity.isFinishing) activity.finish()
        }
    }

    @JvmStatic
    fun finishActivity(className: String) {
        // Entries are only finished here, not removed; onActivityDestroyed removes them later,
        // after this loop has ended.
        activityStack.forEach { activity ->
            if (activity.componentName.className == className) activity.finish()
        }
    }

    /**
     * Null when no tracked activity is alive.
     */
    @JvmStatic
    fun topActivity(): Activity? = activityStack.lastOrNull()
}
