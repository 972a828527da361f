package com.lib.web

import android.app.Application
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.common.core.net.def.H5Urls
import com.common.core.web.WebRegistry
import com.common.core.web.listener.WebHelperListener
import com.common.core.web.webHelper
import com.veltefen.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URLEncoder

/** The web container that the Web step loads: an H5 page of the stub server, the injected bridge and one JS call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebBridgeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun pageGetsTheBridgeAndAJsCallIsAnsweredByItsHandler() {
        WebRegistry.install(RuntimeEnvironment.getApplication())
        assertTrue(WebRegistry.isInstalled)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val helper = activity.webHelper()
        val webView = WebView(activity)
        helper.bindView(webView, WebHelperListener(activity))
        var received: String? = null
        helper.registerHandler("getToken") { data, function ->
            received = data
            function.onCallBack("tok-1")
        }

        val url = H5Urls.ntapp("home")
        assertTrue(url.startsWith(StubServer.baseUrl()))
        helper.loadUrl(url)
        val web = shadowOf(webView)
        assertEquals(url, web.lastLoadedUrl)

        val client = web.webViewClient
        client.onPageFinished(webView, url)
        assertTrue(web.lastEvaluatedJavascript.contains("_handleMessageFromNative"))
        web.lastEvaluatedJavascriptCallback.onReceiveValue(null)

        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"))
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", web.lastLoadedUrl)
        val queue = """[{"handlerName":"getToken","data":"hi","callbackId":"cb_1"}]"""
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))

        assertEquals("hi", received)
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.contains("cb_1") && web.lastLoadedUrl.contains("tok-1"))
    }

    @Test
    fun aPageStartWithoutAFaviconAndALinkWithABarePercentDoNotCrash() {
        WebRegistry.install(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = WebView(activity)
        activity.webHelper().bindView(webView, WebHelperListener(activity))
        val client = shadowOf(webView).webViewClient
        val url = H5Urls.ntapp("home")
        client.onPageStarted(webView, url, null)
        client.shouldOverrideUrlLoading(webView, "$url?discount=100%")
    }
}
