package com.common.core.util

import android.app.Application
import com.common.core.net.def.H5Urls
import com.common.core.utils.preferencehelper.CacheRegistry
import com.veltefen.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** H5 page URLs and the app parameters added to the app's own pages only, once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppAuthUrlTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun ownPagesGetTheTokenAndDeviceOnceAndOtherHostsStayAsTheyAre() {
        CacheRegistry.install(RuntimeEnvironment.getApplication())
        CacheRegistry.get().putString("com.veltefen.xuser.token", "t 1")
        CacheRegistry.get().putString("device_id", "dev9")

        val page = H5Urls.ntapp("report?id=3")
        assertEquals(StubServer.baseUrl().trimEnd('/') + "/ntapp/#/report?id=3", page)
        val authed = AppAuthUrl.withAuth(page)
        assertTrue(authed, authed.startsWith("$page&os_type=android&"))
        assertTrue(authed, authed.contains("&token=t%201&deviceid=dev9&"))
        assertEquals(authed, AppAuthUrl.withAuth(authed))

        val other = "https://example.org/a?b=c"
        assertEquals(other, AppAuthUrl.withAuth(other))
    }

    @Test
    fun encodedQueryValuesOfALinkStayEncoded() {
        val link = "https://example.org/a?q=x%26y%3D1%2Bz"
        assertEquals(link, AppAuthUrl.withAuth(link))
        assertEquals("https://example.org/a?b=c", AppAuthUrl.withAuth("https%3A%2F%2Fexample.org%2Fa%3Fb%3Dc"))
    }
}
