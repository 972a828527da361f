package com.veltefen.xuser.common

import android.view.View
import android.widget.TextView
import android.app.AlertDialog
import com.common.core.CommonCoreBootstrap
import com.common.core.eventbus.EventBusRegistry
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.host.App
import com.veltefen.xuser.mine.activity.FavoriteActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The internal-test build (not official, UI test switch on) puts the trace panels over the app's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TracePanelTest.InternalTestBuildApp::class)
class TracePanelTest {

    /** The app's start with the internal-test build's switches (HostApp is the official build). */
    class InternalTestBuildApp : App() {
        override fun isOfficialPackage(): Boolean = false
        override fun channelName(): String = "honor"
        override fun isText(): Boolean = true
        override fun uiText(): Boolean = true
        override fun umengVendorPush(): Boolean = false

        override fun onCreate() {
            super.onCreate()
            EventBusRegistry.install(this)
            runBlocking { CommonCoreBootstrap.install(this@InternalTestBuildApp).await() }
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun aScreenCarriesThePanelWhoseButtonShowsTheInitReport() {
        val activity = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        val panel = activity.findViewById<View>(android.R.id.content).findViewWithTag<View>("internal_test_debug_panels")
        assertNotNull(panel)
        panel.findViewById<TextView>(com.veltefen.xuser.R.id.bt_trace_app_init).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(true, dialog.isShowing)
        assertEquals("初始化排障", shadowOf(dialog).title)
    }
}
