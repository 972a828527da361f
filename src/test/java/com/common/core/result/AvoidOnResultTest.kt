package com.common.core.result

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvoidOnResultTest {

    @Test
    fun resultOfAStartedPageReachesItsCallback() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var got: Pair<Int, String?>? = null

        activity.startForResult(Intent(activity, Activity::class.java)) { resultCode, data ->
            got = resultCode to data?.getStringExtra("k")
        }
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("k", "v"))

        assertEquals(Activity.RESULT_OK to "v", got)
    }
}
