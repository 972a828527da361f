package com.lib.notification

import android.app.NotificationManager
import com.common.core.im.push.TimVendorPushChannels
import com.common.core.notification.NotificationChannels
import com.common.core.notification.NotificationRegistry
import com.common.core.notification.NotificationShowSpec
import com.veltefen.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Local notifications through the hub that the start loads: the chat channels, then show and cancel. */
@RunWith(RobolectricTestRunner::class)
class LocalNotificationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun chatChannelsAreMadeAndANotificationShowsOnlyWhileNotificationsAreOn() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(NotificationManager::class.java)
        TimVendorPushChannels.ensureAll()
        assertNotNull(manager.getNotificationChannel(NotificationChannels.TIM_OFFLINE_PUSH))
        assertNull(manager.getNotificationChannel(NotificationChannels.XIAOMI_OFFLINE_PUSH))

        val hub = NotificationRegistry.hub()
        val spec = NotificationShowSpec(7, NotificationChannels.TIM_OFFLINE_PUSH, "新消息", "医生回复了你")
        shadowOf(manager).setNotificationsEnabled(false)
        hub.show(spec)
        assertNull(shadowOf(manager).getNotification(7))

        shadowOf(manager).setNotificationsEnabled(true)
        hub.show(spec)
        val shown = shadowOf(manager).getNotification(7)
        assertEquals(NotificationChannels.TIM_OFFLINE_PUSH, shown.channelId)
        assertEquals("新消息", shadowOf(shown).contentTitle)
        hub.cancel(7)
        assertNull(shadowOf(manager).getNotification(7))
    }
}
