package com.common.core.router

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.mine.activity.FavoriteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Routes by path as the start registers them (RouterInit_health_user through its services entry). */
@RunWith(RobolectricTestRunner::class)
class RouteLookupTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun aRegisteredPathStartsItsScreenAndAnUnknownOneStartsNothing() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Router.navigate(app, "/xuser/health_user/main", "{\"tab\":2}"))
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, main.component!!.className)
        assertEquals("{\"tab\":2}", main.getStringExtra(RouteExtras.EXTRA_ROUTE_DATA))
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        assertFalse(Router.navigate(app, "/xuser/health_im/main"))
        assertNull(shadowOf(app).nextStartedActivity)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertTrue(Router.navigateForResult(activity, "/xuser/health_user/tim/collection_picker", 7))
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FavoriteActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(7, picker.requestCode)
    }
}
