package com.lib.widgets

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import com.common.core.CommonCoreBootstrap
import com.common.core.utils.preferencehelper.CacheRegistry
import com.common.core.widget.WidgetNav
import com.common.core.widget.WidgetRegistry
import com.lib.widgets.deprecated.WidgetBgLoader
import com.lib.im.ImTestSupport
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.ScreenTestSupport
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.host.HostApp
import com.veltefen.xuser.mine.activity.RemindHistoryActivity
import com.veltefen.xuser.mine.activity.SettingActivity
import com.veltefen.xuser.model.UserBase
import com.veltefen.xuser.widgethost.WidgetActionHandlerImpl
import kotlinx.coroutines.runBlocking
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
import java.util.Base64

/** The home-screen widget's content, the lock-screen notification of the widget service, and taps on it and on the home-screen widget reaching the app's start, or the main screen when it is up. */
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
        val deadline = System.currentTimeMillis() + 20_000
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
    fun aRefreshShowsTheStoredRemindTextAndJumpButtonOnThePlacedWidget() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(AccountWidget::class.java, R.layout.account_widget)
        CacheRegistry.get().putString("widget_remind_text", "该喝水了")
        CacheRegistry.get().putString("widget_jump_text", "记一笔")
        WidgetRegistry.facade().refreshAllWidgets(app)
        // the widget's views are built on a worker thread
        val deadline = System.currentTimeMillis() + 20_000
        while ((widgets.getViewFor(id).findViewById<TextView>(R.id.time_text).text.toString() != "该喝水了" ||
                widgets.getViewFor(id).findViewById<TextView>(R.id.tv_add_record).text.toString() != "记一笔") &&
            System.currentTimeMillis() < deadline) Thread.sleep(20)
        val view = widgets.getViewFor(id)
        assertEquals("该喝水了", view.findViewById<TextView>(R.id.time_text).text.toString())
        assertEquals("记一笔", view.findViewById<TextView>(R.id.tv_add_record).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_add_record).visibility)
    }

    /** A background that WidgetBgLoader loads after the caller's update still reaches the placed widget. */
    @Test
    fun aLoadedBackgroundReachesThePlacedWidget() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(AccountWidget::class.java, R.layout.account_widget)
        val shown = { widgets.getViewFor(id).findViewById<ImageView>(R.id.iv_widget_bg).drawable as BitmapDrawable? }
        val deadline = System.currentTimeMillis() + 20_000
        while (shown() == null && System.currentTimeMillis() < deadline) Thread.sleep(20) // its first update: the bundled background
        val png = java.io.File(app.cacheDir, "bg.png")
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png)
        val views = RemoteViews(app.packageName, R.layout.account_widget)
        WidgetBgLoader.updateWidgetBackground(app, views, png.path)
        AppWidgetManager.getInstance(app).updateAppWidget(id, views)
        while (shown()?.bitmap?.width != 40 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(40, shown()?.bitmap?.width)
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

    /** With the main screen up (the program's start, signed in, agreed), a tap brings it forward and it opens the linked page. */
    @Test
    @Config(application = HostApp::class)
    fun aTapWhileTheMainScreenIsUpOpensTheLinkedPageFromIt() {
        StubServer.start()
        ScreenTestSupport.logIn("13900000931", StubServer.createAccount("13900000931", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER)
        runBlocking { CommonCoreBootstrap.onAgreeClicked(app).await() }
        PreferenceHelper.putString("widget_jump_text", "喝水提醒")
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).clearNextStartedActivities()

        val jparams = Base64.getEncoder().encodeToString("""{"scene_type":1,"scene_info":{"type":66,"param":""}}""".toByteArray())
        val tap = Intent(app, WidgetClickTrampolineActivity::class.java).putExtra(WidgetNav.EXTRA_FROM_WIDGET, true)
            .putExtra(WidgetNav.EXTRA_JUMP_LINK, "app://open?jparams=$jparams")
        Robolectric.buildActivity(WidgetClickTrampolineActivity::class.java, tap).create()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RemindHistoryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Settings' 添加到桌面, on a launcher that pins widgets: its 去添加 places the widget on the home screen. */
    @Test
    @Config(application = HostApp::class)
    fun settingsAddToHomeScreenPinsTheWidget() {
        StubServer.start()
        ScreenTestSupport.logIn("13900000932", StubServer.createAccount("13900000932", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER)
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(com.veltefen.xuser.R.id.rl_widget_add).performClick()
        assertTrue(ImTestSupport.clickInDialog("去添加"))
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, AccountWidget::class.java)).size)
    }

    private fun assertStartedWithLink(link: String) {
        val started = shadowOf(app).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, started.component)
        assertTrue(started.getBooleanExtra(WidgetNav.EXTRA_FROM_WIDGET, false))
        assertEquals(link, started.getStringExtra(WidgetNav.EXTRA_JUMP_LINK))
    }
}
