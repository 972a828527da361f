package com.common.core.web

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links clicked in a page, through the handler that the start installs (AppWebNavigationHandlerImpl). */
@RunWith(RobolectricTestRunner::class)
class WebLinkRulesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun appLinksOpenScreensOtherSchemesLeaveTheAppAndPagesStayInTheView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = WebView(activity)
        var closedToHome: Boolean? = null
        val host = SimpleWebNavigationHost(activity, webView) { closedToHome = it }

        assertTrue(WebNavigationRegistry.openNtwmLink(host, " ntwm://h5/priv.service.app/finddoctor "))
        assertEquals(ShowNearDoctorsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        assertTrue(WebNavigationRegistry.shouldOverrideUrlLoading(host, "ntwm://h5/priv.service.app/close?goto=gohomepage"))
        assertEquals(MainTabActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(true, closedToHome)

        assertTrue(WebNavigationRegistry.shouldOverrideUrlLoading(host, "tel:10086"))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals("tel:10086", dial.dataString)

        val page = StubServer.baseUrl() + "h5/next.html"
        assertFalse(WebNavigationRegistry.openNtwmLink(host, page))
        assertTrue(WebNavigationRegistry.shouldOverrideUrlLoading(host, page))
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        assertFalse(WebNavigationRegistry.shouldOverrideUrlLoading(host, "wvjbscheme://__BRIDGE_LOADED__"))
    }
}
