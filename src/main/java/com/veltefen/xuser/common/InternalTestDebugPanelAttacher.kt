/*
 * Adds a debug panel layout to the content view of qualifying activities when they start, and
 * removes it when they are destroyed, through one lifecycle callback that init registers. A
 * WeakHashMap records which activities already carry the panel, so repeated onStart calls do not
 * inflate it again. The entry is cleared on both create and destroy, so a recreated activity is
 * checked again.
 */
package com.veltefen.xuser.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.core.application.AppUiTestMode
import com.veltefen.xuser.R
import java.util.WeakHashMap

/**
 * 在 [AppUiTestMode] 开启且 Activity 属于本 App 包名时，向根布局追加 [R.layout.include_internal_test_debug_panels]。
 */
object InternalTestDebugPanelAttacher {

    /**
     * The tag is used both to spot a panel that is already present and to find the panel again for
     * removal.
     */
    private const val PANEL_TAG = "internal_test_debug_panels"

    private val OWN_PACKAGE_PREFIXES =
        listOf("com.veltefen.", "com.lib.", "com.common.core.")

    private var installed = false
    /**
     * Weak keys mean this map alone never keeps a finished activity reachable.
     */
    private val attached = WeakHashMap<Activity, Boolean>()

    @JvmStatic
    fun init(application: Application) {
        // Second and later calls return here, so the callbacks are never registered twice.
        if (installed) return
        installed = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                attached.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                attachIfNeeded(activity)
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                detach(activity)
                attached.remove(activity)
            }
        })
    }

    private fun shouldAttach(activity: Activity): Boolean {
        if (!AppUiTestMode.isEnabled()) return false
        // Matches on the activity class name, so com.lib.FooActivity passes while a framework or
        // third-party activity is skipped.
        if (OWN_PACKAGE_PREFIXES.none { activity.javaClass.name.startsWith(it) }) return false
        if (activity.isFinishing) return false
        val window = activity.window
        // Dialog-style floating windows are excluded.
        if (window?.isFloating == true) return false
        return true
    }

    private fun attachIfNeeded(activity: Activity) {
        if (attached[activity] == true) return
        if (!shouldAttach(activity)) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // A panel already present in the tree is only recorded, which avoids a duplicate.
        if (content.findViewWithTag<View>(PANEL_TAG) != null) {
            attached[activity] = true
            return
        }
        val context: Context = activity
        // Passing content as parent with attachToRoot false gives the panel its layout params
        // without adding it twice.
        val panel = LayoutInflater.from(context).inflate(
            R.layout.include_internal_test_debug_panels,
            content,
            false
        )
        panel.tag = PANEL_TAG
        content.addView(panel)
        InternalTestDebugPanel.bindPanels(panel, context)
        attached[activity] = true
    }

    private fun detach(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val panel = content.findViewWithTag<View>(PANEL_TAG) ?: return
        content.removeView(panel)
    }
}
