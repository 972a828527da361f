/*
 * Tracks foreground and background for the whole process through ProcessLifecycleOwner and sends
 * each transition to the listeners first and then to PlatformSessionHub. install takes the current
 * lifecycle state as the initial value and attaches one shared observer; uninstall detaches it,
 * resets to background and clears the listeners. The guards in onStart and onStop mean each
 * direction is dispatched only when the flag really changes. install and uninstall touch the
 * lifecycle registry, which requires the main thread.
 */
package com.common.core.application

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.common.core.L
import com.common.core.session.PlatformSessionHub
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 全局前后台状态监听封装：基于 [ProcessLifecycleOwner]。
 * 进程生命周期进入 STARTED 视为前台，进入 STOPPED 视为后台，并通知所有 [Listener] 与 [PlatformSessionHub]。
 */
object AppProcessLifecycle {

    /** 日志 tag。 */
    const val LOG_TAG = "AppProcessLifecycle"

    fun interface Listener {
        fun onForegroundChanged(inForeground: Boolean)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    /**
     * Volatile so that getAppInForeground sees observer writes from any thread.
     */
    @Volatile
    var isInForeground: Boolean = false
        private set

    private var installed = false

    @JvmStatic
    fun install(application: Application) {
        if (installed) return
        installed = true
        // STARTED or RESUMED counts as foreground; CREATED or lower counts as background.
        val initial = ProcessLifecycleOwner.get().lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED)
        isInForeground = initial
        // addObserver replays events up to the current state, so an already started process
        // triggers onStart at once; the guard drops it because the initial value is already true.
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        L.i(LOG_TAG, "install initialForeground=$isInForeground")
    }

    @JvmStatic
    fun uninstall() {
        if (!installed) return
        installed = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(processObserver)
        isInForeground = false
        listeners.clear()
        L.i(LOG_TAG, "uninstall")
    }

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private val processObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            if (isInForeground) return
            isInForeground = true
            L.i(LOG_TAG, "foreground")
            dispatch(true)
        }

        override fun onStop(owner: LifecycleOwner) {
            if (!isInForeground) return
            isInForeground = false
            L.i(LOG_TAG, "background")
            dispatch(false)
        }
    }

    /**
     * Listeners run before the session hub, so during their callbacks isInForeground already holds
     * the new value but the hub has not yet been told.
     */
    private fun dispatch(inForeground: Boolean) {
        listeners.forEach { it.onForegroundChanged(inForeground) }
        if (inForeground) {
            PlatformSessionHub.notifyAppForeground()
        } else {
            PlatformSessionHub.notifyAppBackground()
        }
    }
}
