package com.common.core.application

import android.app.Activity
import android.content.Intent
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 白名单内的 Activity 若通过当前 Intent 的 FLAG_ACTIVITY_BROUGHT_TO_FRONT 被带回前台，则立即 [Activity.finish]。
 * 以 **Activity 全名** 为键；Java 侧用 `ActivityLaunchGuard.registerBroughtToFrontFinish(X.class.getName())`。
 */
object ActivityLaunchGuard {

    /**
     * Keyed by fully qualified class name. The copy-on-write set lets registration and lookup run
     * on different threads without a lock.
     */
    private val broughtToFrontFinishClasses = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun registerBroughtToFrontFinish(className: String) {
        broughtToFrontFinishClasses.add(className)
    }

    /**
     * 若当前 Intent 带 [Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT] 且类在白名单中，则 [Activity.finish] 并返回 *true*。
     */
    @JvmStatic
    fun finishIfBroughtToFrontWhitelisted(activity: Activity): Boolean {
        // The membership test comes first, so unregistered classes return before the intent is
        // read.
        if (activity.javaClass.name !in broughtToFrontFinishClasses) return false
        val intent = activity.intent ?: return false
        // Only the flag on the current intent counts. A fresh launch of the same class is not
        // finished.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) return false
        activity.finish()
        return true
    }
}
