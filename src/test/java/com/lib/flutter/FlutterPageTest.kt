package com.lib.flutter

import androidx.fragment.app.FragmentActivity
import com.common.core.flutter.FlutterRegistry
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.cgm.MyHuaweiBandActivity
import com.zxing.activity.TwoDimenScanActivity
import io.flutter.embedding.android.FlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Flutter pages on the stand-in host: a page opened from a screen, and a native page that Flutter asks for. */
@RunWith(RobolectricTestRunner::class)
class FlutterPageTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun aPageOpensInTheFlutterContainerAndANativeRouteOpensItsScreen() {
        assertTrue(FlutterRegistry.isReady())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FlutterRegistry.router().openPage("/workSchedulePage", mapOf("doctorId" to 12))
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(FlutterBoostActivity::class.java.name, page.component!!.className)
        assertEquals("/workSchedulePage", page.getStringExtra(FlutterActivity.EXTRA_INITIAL_ROUTE))

        assertTrue(FlutterRegistry.nativeRouteHandler()!!.handleNativeRoute("native_qrscan", emptyMap(), 21))
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TwoDimenScanActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(21, scan.requestCode)
    }

    /** The band's Flutter page pushes connect_hw_bandd, which it has no route for: the app opens the cloud band page. */
    @Test
    fun theBandPageAsksForTheCloudBandPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FlutterRegistry.router().openPage("/bandhome", emptyMap())
        val band = Robolectric.buildActivity(FlutterBoostActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        FlutterBoost.instance().pushNativeRoute("connect_hw_bandd", HashMap())
        val page = shadowOf(band).nextStartedActivityForResult
        assertEquals(MyHuaweiBandActivity::class.java.name, page.intent.component!!.className)
    }
}
