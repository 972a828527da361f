/*
 * Starts the application process and answers platform session events. `onCreate` first installs
 * the event bus, then blocks until the core bootstrap has finished, and only then subscribes to
 * "platform.session" events. Each event tag is mapped to a list of milestone steps, which are run
 * against a `MilestoneContext` built from the event. The outcome is posted to the main thread and
 * published under the event's `requestId`. `onTerminate` removes the subscriber again.
 */
package com.veltefen.xuser.host

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.multidex.MultiDex
import com.common.core.CommonCoreBootstrap
import com.common.core.L
import com.common.core.appset.AppSetInstallerRegistry
import com.common.core.eventbus.EventBusRegistry
import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.init.run
import com.common.core.session.PlatformSessionEvent
import com.common.core.session.PlatformSessionHub
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.runBlocking

@HiltAndroidApp
class HostApp : App() {
    /**
     * Tied to the main looper, so results produced in the background subscriber are published on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun isOfficialPackage(): Boolean = true

    override fun channelName(): String = "honor"

    override fun isText(): Boolean = false

    override fun uiText(): Boolean = false

    override fun umengVendorPush(): Boolean = false

    override fun onCreate() {
        super.onCreate()
        L.isDebug = false
        EventBusRegistry.install(this)
        // Blocks `onCreate` until the value returned by `install` has been awaited, so the
        // subscriber below is only registered once core bootstrap is done.
        runBlocking {
            CommonCoreBootstrap.install(this@HostApp).await()
        }
        // Registered with the `BACKGROUND` thread mode; the result is handed back to the main
        // thread through `mainHandler` rather than published from here.
        EventBusRegistry.register<PlatformSessionEvent>(
            this,
            "platform.session",
            EventBusRegistry.ThreadMode.BACKGROUND,
        ) { event ->
            val ctx = MilestoneContext(
                this,
                event.tag,
                event.payloadJson,
            )
            // "committed" and "cold_start" share the login step. The foreground and background
            // tags run the launcher-badge step before the session step, in list order. Any other
            // tag gives null.
            val steps: List<MilestoneStep>? = when (event.tag) {
                "im_user_sig_expired" -> listOf(
                    ImRegistry.sessionUserSigExpiredStep(),
                )
                "committed",
                "cold_start",
                -> listOf(ImRegistry.sessionLoginStep())
                "platform_token_expired" -> listOf(
                    AppSetInstallerRegistry.platformTokenExpiredStep(),
                )
                "app_foreground" -> listOf(
                    ImRegistry.launcherBadgeForegroundStep(),
                    ImRegistry.sessionAppForegroundStep(),
                )
                "cleared" -> listOf(ImRegistry.sessionClearStep())
                "app_background" -> listOf(
                    ImRegistry.launcherBadgeBackgroundStep(),
                    ImRegistry.sessionAppBackgroundStep(),
                )
                else -> null
            }
            // An unknown tag still produces a result: for example, tag "foo" becomes
            // `Fail("unknown platform session tag: foo")`, so every request id gets an answer.
            val result = steps?.let { ctx.run(it) } ?: InitStepResult.Fail(
                "unknown platform session tag: ${event.tag}",
            )
            mainHandler.post {
                PlatformSessionHub.publishResult(event.requestId, event.tag, result)
            }
        }
    }

    /**
     * The session subscriber goes with this application: the bus outlives it where one process
     * runs several applications in turn (Robolectric's tests), whose old subscribers would
     * otherwise run every later event again.
     */
    override fun onTerminate() {
        EventBusRegistry.unregister(this)
        super.onTerminate()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed right after `super.attachBaseContext`, once the base context is attached.
        MultiDex.install(this)
    }
}
