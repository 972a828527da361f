package com.lib.umeng

import android.app.NotificationManager
import android.os.Looper
import com.common.core.umeng.UmengInitRegistry
import com.common.core.umeng.UmengPushRegistry
import com.veltefen.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push registration after the agreement: held back while notifications are off, made once they are on. */
@RunWith(RobolectricTestRunner::class)
class PushRegisterTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun registrationWaitsForNotificationsAndThenGetsADeviceToken() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(NotificationManager::class.java)
        val push = UmengPushRegistry.push()
        shadowOf(manager).setNotificationsEnabled(false)
        UmengInitRegistry.initAfterAgreement(app)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", push.getRegistrationId(app))

        shadowOf(manager).setNotificationsEnabled(true)
        UmengInitRegistry.ensurePushRegisteredWhenReady(app)
        val end = System.currentTimeMillis() + 20_000
        while (push.getRegistrationId(app).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(push.getRegistrationId(app).isNotEmpty())
    }
}
