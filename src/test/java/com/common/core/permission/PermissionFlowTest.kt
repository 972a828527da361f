package com.common.core.permission

import android.Manifest
import android.app.Application
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The branches of the runtime-permission flow, with the helper and dialog that start loads by SPI. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var results = 0
    private var cancels = 0
    private val listener = object : PmsCallBackListener() {
        override fun onResult() {
            results++
        }

        override fun onCanl() {
            cancels++
        }
    }

    @Before
    fun setUp() {
        PermissionRegistry.install(app)
    }

    @Test
    fun grantedPermissionsSkipTheRationaleAndMissingOnesShowIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        activity.requestPms(listener, Manifest.permission.CAMERA)
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1, results)
        assertNull(activity.supportFragmentManager.findFragmentByTag("权限提醒"))

        activity.requestPms(listener, Manifest.permission.RECORD_AUDIO)
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1, results)
        assertEquals(0, cancels)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("权限提醒"))
    }

    @Test
    fun android14SelectedPhotosCountAsPartialAccessUntilFullAccessIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertTrue(isPartialMediaAccessOnly(app, MediaType.IMAGE))
        assertFalse(hasFullMediaAccess(app, MediaType.IMAGE))
        assertTrue(isMediaPermissionGranted(app, MediaType.IMAGE))

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        assertTrue(hasFullMediaAccess(app, MediaType.IMAGE))
        assertFalse(isPartialMediaAccessOnly(app, MediaType.IMAGE))
    }
}
