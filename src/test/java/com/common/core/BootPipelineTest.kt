package com.common.core

import android.provider.Settings
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.common.core.notification.NotificationRegistry
import com.common.core.permission.PermissionRegistry
import com.common.core.picture.MediaPickerRegistry
import com.common.core.session.AgreementReadyState
import com.common.core.utils.preferencehelper.CacheRegistry
import com.common.core.web.WebRegistry
import com.common.core.widget.WidgetRegistry
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.LogoAnimationActivity
import com.veltefen.xuser.R
import com.veltefen.xuser.UpdateWidgetWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The core pipelines from the program's start (HostApp): SPI steps and background work before the agreement, the on-agree run (the device id after it) once per process; refusing the agreement. */
@RunWith(RobolectricTestRunner::class)
class BootPipelineTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun startInstallsTheRegistriesAndTheAgreementPipelineEndsReady() {
        assertTrue(NotificationRegistry.isInstalled())
        assertTrue(WidgetRegistry.isInstalled())
        assertTrue(PermissionRegistry.isInstalled())
        assertTrue(MediaPickerRegistry.isInstalled())
        assertTrue(WebRegistry.isInstalled)

        val app = RuntimeEnvironment.getApplication()
        // the app's installer schedules the widget refresh as background work
        val refresh = WorkManager.getInstance(app).getWorkInfosForUniqueWork(UpdateWidgetWorker.WORK_NAME).get()
        assertEquals(WorkInfo.State.ENQUEUED, refresh.single().state)
        assertFalse(AgreementReadyState.isDone())
        // the device id is the app installer's on-agree step (OAID, or a time-based fallback)
        assertTrue(CacheRegistry.get().getString("device_id").isNullOrEmpty())
        val first = CommonCoreBootstrap.onAgreeClicked(app)
        runBlocking { first.await() }
        assertTrue(AgreementReadyState.isDone())
        assertFalse(CacheRegistry.get().getString("device_id").isNullOrEmpty())
        assertFalse(CommonCoreBootstrap.isOnAgreeInFlight())
        assertTrue(CommonCoreBootstrap.onAgreeClicked(app).isCompleted)
    }

    @Test
    fun refusingTheAgreementClosesTheSplashAndRunsNoAgreementStep() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val splash = Robolectric.buildActivity(LogoAnimationActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.disagree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(CacheRegistry.isAgreementAccepted())
        assertFalse(AgreementReadyState.isDone())
    }
}
