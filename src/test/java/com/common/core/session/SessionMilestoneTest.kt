package com.common.core.session

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.common.core.application.AppProcessLifecycle
import com.common.core.bus.MyBus
import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.lib.im.ImTestSupport
import com.lib.im.TimPushPresenceReporter
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.model.UserBase
import com.veltefen.xuser.network.http.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ThreadPoolExecutor

/** Session events from the program's start (HostApp's subscriber): cold start signs chat in, background and foreground reach the push side, logout signs chat out. */
@RunWith(RobolectricTestRunner::class)
class SessionMilestoneTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun coldStartCallsShareOneResultTheProcessLeavingAndComingBackIsReportedAndLogoutSignsChatOut() {
        val userId = ImTestSupport.signIn("13900000874", UserBase.ROLE_USER)
        val results = mutableListOf<InitStepResult>()
        PlatformSessionHub.notifyColdStart("{\"userId\":$userId}") { results.add(it) }
        PlatformSessionHub.notifyColdStart("{\"userId\":$userId}") { results.add(it) }
        ImTestSupport.waitUntil { results.size == 2 }
        assertEquals(listOf<InitStepResult>(InitStepResult.Ok, InitStepResult.Ok), results)
        assertEquals(userId.toString(), ImRegistry.auth().loggedInUserId)

        // Robolectric doesn't run the manifest's androidx.startup provider, which ties the process lifecycle to the
        // activities on a device: the process going to the background and back is reported here as the system does.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertTrue(AppProcessLifecycle.isInForeground)
        // the bus runs events on a pool of two threads: the foreground steps finish before the process leaves
        val pool = MyBus::class.java.getDeclaredField("bgExecutor\$delegate").apply { isAccessible = true }
            .get(MyBus) as Lazy<*>
        ImTestSupport.waitUntil { (pool.value as ThreadPoolExecutor).let { it.activeCount == 0 && it.queue.isEmpty() } }
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        ImTestSupport.waitUntil { !TimPushPresenceReporter.inForeground }
        assertFalse(TimPushPresenceReporter.inForeground)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        ImTestSupport.waitUntil { TimPushPresenceReporter.inForeground }
        assertTrue(TimPushPresenceReporter.inForeground)

        // logging out clears the platform session, which signs chat out too
        ImTestSupport.waitUntil { (pool.value as ThreadPoolExecutor).let { it.activeCount == 0 && it.queue.isEmpty() } }
        LoginHelper.instance().logout()
        ImTestSupport.waitUntil { !ImRegistry.auth().isLoggedIn }
        assertFalse(ImRegistry.auth().isLoggedIn)
    }
}
