package com.common.core.permission

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.fragment.app.DialogFragment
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

/** The branches of the runtime-permission flow (rationale first, the app settings once Android no longer asks; the battery guide), with the helper and dialog that start loads by SPI. */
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
    fun aPermissionRefusedForGoodLeadsFromTheRationaleToTheAppSettingsAndBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.requestPms(listener, Manifest.permission.RECORD_AUDIO)
        activity.supportFragmentManager.executePendingTransactions()
        val rationale = activity.supportFragmentManager.findFragmentByTag("权限提醒") as DialogFragment
        rationale.requireDialog().findViewById<View>(com.hjq.permissions.R.id.tv_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Android answers at once, without its dialog: the permission was refused with "don't ask again"
        val ask = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(0, results)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, results)
    }

    @Test
    fun theBatteryGuideAsksAndroidToExemptTheAppUntilItIs() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertTrue(BatteryOptimizationSettings.needsGuide(activity))
        BatteryOptimizationSettings.openSettings(activity)
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.action)
        assertEquals("package:${app.packageName}", asked.dataString)

        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertFalse(BatteryOptimizationSettings.needsGuide(activity))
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
