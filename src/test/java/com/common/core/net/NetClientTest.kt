package com.common.core.net

import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.core.appset.AppSetRegistry
import com.common.core.eventbus.EventBusRegistry
import com.common.core.session.PlatformSessionEvent
import com.common.core.session.PlatformSessionHub
import com.common.core.session.PlatformSessionTags
import com.common.core.trace.AppTrace
import com.common.core.usage.AppUsageDailyUploadApi
import com.common.core.utils.preferencehelper.CacheRegistry
import com.lib.net.net.http.MyDftHttpClient
import com.lib.net.net.http.MyDftNetCall
import com.lib.net.net.ihttp.IHttpDftConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * NetClient over the AppSets that NetRegistry registers at start, against a server on localhost
 * (reached through the -Dxuser.server base-URL setting); the page/click events and the daily online time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetClientTest {

    private val server = MockWebServer()
    private var stubServerUrl: String? = null

    @Before
    fun setUp() {
        server.start()
        stubServerUrl = System.getProperty("xuser.server")
        System.setProperty("xuser.server", server.url("/").toString())
        val app = RuntimeEnvironment.getApplication()
        CacheRegistry.install(app)
        NetRegistry.install(app)
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Gives the base URL back to the stub server that other test classes in this JVM started.
        stubServerUrl?.let { System.setProperty("xuser.server", it) } ?: System.clearProperty("xuser.server")
        AppSetRegistry.clear()
    }

    @Test
    fun formPostSendsFieldsAndHeadersAndParsesTheLegacyEnvelope() {
        CacheRegistry.get().putString("com.veltefen.xuser.token", "tk-1")
        server.enqueue(MockResponse().setBody("""{"code":0,"obj":{"uid":7}}"""))
        val client = NetClient.fromRegistry("LegacyAppSet")!!

        val state = runBlocking {
            client.postFormAsync("/user/login", mapOf("mobile" to "138", "promo" to null), "login", JSONObject::class.java).await()
        }

        assertEquals(7, (state as NetState.Success).data!!.getIntValue("uid"))
        val request = server.takeRequest()
        assertEquals("/user/login", request.path)
        assertEquals("mobile=138", request.body.readUtf8())
        assertEquals("tk-1", request.getHeader("Authorization"))
        assertEquals("android", request.getHeader("os_type"))
    }

    @Test
    fun businessErrorsHttpErrorsAndTokenExpiry() {
        val events = mutableListOf<String>()
        EventBusRegistry.register<PlatformSessionEvent>(this, PlatformSessionHub.TOKEN_REQUEST) { events.add(it.tag) }
        server.enqueue(MockResponse().setBody("""{"code":401,"msg":"token过期"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val client = NetClient.fromRegistry("CgmAppSet", NetResponseSpec.CGM)!!

        val expired = runBlocking { client.postAsync("cgm/appTrace", JSONObject(), "trace", JSONObject::class.java).await() }
        val failed = runBlocking { client.getAsync("cgm/code/list", "codes", JSONObject::class.java).await() }

        assertEquals("token过期", messageOf(expired as NetState.Error, client.spec))
        assertEquals(listOf(PlatformSessionTags.PLATFORM_TOKEN_EXPIRED), events)
        assertEquals("网络错误", (failed as NetState.Error).messageOf(client.spec))
        EventBusRegistry.unregister(this)
    }

    @Test
    fun clicksAndADaysOnlineTimeReachTheTraceEndpoint() {
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{}}"""))
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{}}"""))

        AppTrace.click(17, "HomeUserFragment", null)
        val click = JSON.parseObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        assertEquals(17, click.getIntValue("appFunctionCode"))
        assertEquals(3, click.getIntValue("event"))

        assertTrue(AppUsageDailyUploadApi.uploadSync(7, "2026-12-14", 90))
        val day = JSON.parseObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        assertEquals(5, day.getIntValue("appFunctionCode"))
        assertEquals(90_000L, day.getLongValue("duration"))
        assertEquals("2026-12-14", day.getString("eventDay"))
    }

    @Test
    fun theDefaultClientSendsTwoRequestsSideBySide() {
        // Each answer waits until both requests have reached the server.
        val bothArrived = CountDownLatch(2)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                bothArrived.countDown()
                return if (bothArrived.await(5, TimeUnit.SECONDS)) MockResponse().setBody("""{"code":0,"obj":{}}""") else MockResponse().setResponseCode(504)
            }
        }
        val config = IHttpDftConfig.Builder("test").baseUrl(server.url("/").toString()).build()
        val client = NetClient(MyDftNetCall(MyDftHttpClient(config)), NetResponseSpec.LEGACY, "test")

        val first = client.getAsync("/a", "a", JSONObject::class.java)
        val second = client.getAsync("/b", "b", JSONObject::class.java)

        assertTrue(runBlocking { first.await() } is NetState.Success)
        assertTrue(runBlocking { second.await() } is NetState.Success)
    }

    @Test
    fun multipartUploadCarriesFieldsAndTheFile() {
        server.enqueue(MockResponse().setBody("""{"code":0,"obj":{"url":"http://f/a.png"}}"""))
        val client = NetClient.fromRegistry("LegacyAppSet")!!
        val file = NetUploadFile("file", "a.png", "image/png", byteArrayOf(1, 2, 3))

        val state = runBlocking { client.uploadMultipartAsync("/file/upload", mapOf("fsrc" to "7"), file, "upload").await() }

        assertEquals("http://f/a.png", (state as NetState.Success).data!!.getString("url"))
        val body = server.takeRequest().body.readUtf8()
        assertTrue(body.contains("name=\"fsrc\"") && body.contains("filename=\"a.png\""))
    }
}
