package com.talmeria.xlib

import android.app.Application
import android.os.Looper
import com.talmeria.xlib.ble.operation.OperationCallback
import com.veltefen.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The CGM SDK's licence check: the authorization server (here the app's stand-in server, which
 * grants nothing) refuses the app's secret, a secret with a sealed config cannot be opened, and
 * without the authorization nothing can be paired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CgmLicenceGateTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun result(call: (OperationCallback) -> Unit): Int {
        var code: Int? = null
        call(object : OperationCallback {
            override fun onSuccess() {
                code = 0
            }

            override fun onFailure(errorCode: Int) {
                code = errorCode
            }
        })
        val end = System.currentTimeMillis() + 20_000
        while (code == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return code ?: -1
    }

    @Test
    fun initIsRefusedAndPairingStaysLocked() {
        val sdk = CGMManager.instance()
        // 1: the authorization was refused
        assertEquals(1, result { sdk.init(app, "app-secret-without-licence", it) })
        // 2: the config after the 32nd character is sealed with the vendor's key
        assertEquals(2, result { sdk.init(app, "0123456789abcdef0123456789abcdef" + "sealed-config", it) })
        // 116: pairing needs the authorization token
        assertEquals(116, result { sdk.pair("AB12345678", it) })
        assertNull(runBlocking { sdk.getPairInformation() })
        assertTrue(sdk.getHistoryTimeRange("AB12345678").let { it.first == null && it.second == null })
    }
}
