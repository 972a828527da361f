package com.lib.widgets

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import com.common.core.utils.preferencehelper.CacheRegistry
import com.common.core.widget.WidgetNav
import com.common.core.widget.WidgetRegistry
import com.veltefen.xuser.widgethost.WidgetActionHandlerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lock-screen notification of the widget service, and taps on it and on the home-screen widget reaching the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetTapTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CacheRegistry.install(app)
        WidgetRegistry.install(app)
        // As the app's installer does (AppSetPreInstallHelper.wireRegistryHandlers).
        WidgetRegistry.setActionHandler(WidgetActionHandlerImpl())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun notificationTapGoesThroughTheTrampolineToTheAppStartWithTheLink() {
        CacheRegistry.get().putString("widget_jump_link", "ntwm://record/water")
        WidgetRegistry.facade().startForegroundService(app)
        val start = shadowOf(app).nextStartedService
        Robolectric.buildService(HealthForegroundService::class.java, start).create().startCommand(0, 1)
        val manager = app.getSystemService(NotificationManager::class.java)
        var shown = shadowOf(manager).getNotification(HealthForegroundService.NOTIFICATION_ID)
        val deadline = System.currentTimeMillis() + 10_000
        while (shown?.contentIntent == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shown = shadowOf(manager).getNotification(HealthForegroundService.NOTIFICATION_ID)
        }
        assertNotNull(shown?.contentIntent)
        assertEquals(HealthForegroundService.CHANNEL_ID, shown!!.channelId)

        val tap = shadowOf(shown.contentIntent).savedIntent
        val trampoline = Robolectric.buildActivity(WidgetClickTrampolineActivity::class.java, tap).create().get()
        assertTrue(trampoline.isFinishing)
        assertStartedWithLink("ntwm://record/water")
    }

    @Test
    fun homeScreenWidgetTapOpensTheAppWithTheStoredLink() {
        CacheRegistry.get().putString("widget_jump_link", "ntwm://record/weight")
        AccountWidget().onReceive(app, Intent(AccountWidget.ACTION_NEXT_DAY_CLICK))
        assertStartedWithLink("ntwm://record/weight")
    }

    @Test
    fun quickActionsCloseTheNotificationAndTextOrVoiceOpenTheApp() {
        CacheRegistry.get().putString("widget_jump_link", "ntwm://record/diet")
        val manager = app.getSystemService(NotificationManager::class.java)
        WidgetActionReceiver().onReceive(app, Intent(WidgetActionReceiver.ACTION_INPUT_TEXT))
        assertStartedWithLink("ntwm://record/diet")
        WidgetActionReceiver().onReceive(app, Intent(WidgetActionReceiver.ACTION_INPUT_VOICE))
        assertStartedWithLink("")

        WidgetRegistry.facade().startForegroundService(app)
        Robolectric.buildService(HealthForegroundService::class.java, shadowOf(app).nextStartedService).create()
        assertNotNull(shadowOf(manager).getNotification(HealthForegroundService.NOTIFICATION_ID))
        WidgetActionReceiver().onReceive(app, Intent(WidgetActionReceiver.ACTION_ADD_WATER))
        assertNull(shadowOf(manager).getNotification(HealthForegroundService.NOTIFICATION_ID))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun assertStartedWithLink(link: String) {
        val started = shadowOf(app).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, started.component)
        assertTrue(started.getBooleanExtra(WidgetNav.EXTRA_FROM_WIDGET, false))
        assertEquals(link, started.getStringExtra(WidgetNav.EXTRA_JUMP_LINK))
    }
}
