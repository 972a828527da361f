package com.common.core

import com.common.core.notification.NotificationRegistry
import com.common.core.permission.PermissionRegistry
import com.common.core.picture.MediaPickerRegistry
import com.common.core.session.AgreementReadyState
import com.common.core.web.WebRegistry
import com.common.core.widget.WidgetRegistry
import com.veltefen.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The core pipelines from the program's start (HostApp): SPI steps before the agreement, the on-agree run once per process. */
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
        assertFalse(AgreementReadyState.isDone())
        val first = CommonCoreBootstrap.onAgreeClicked(app)
        runBlocking { first.await() }
        assertTrue(AgreementReadyState.isDone())
        assertFalse(CommonCoreBootstrap.isOnAgreeInFlight())
        assertTrue(CommonCoreBootstrap.onAgreeClicked(app).isCompleted)
    }
}
