package com.lib.picture

import android.Manifest
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.common.core.picture.MediaPickerCallback
import com.common.core.picture.PickedMedia
import com.common.core.picture.PicturePicker
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.veltefen.stub.server.StubServer
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An avatar pick with Android 14's "selected photos only" access: the picker opens at once, crops through uCrop, and hands back the cropped file. */
@RunWith(RobolectricTestRunner::class)
class PicturePickTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun partialMediaAccessOpensTheGalleryWhoseCropAndResultReachTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The picker ignores a second open within 600 ms of the clock's start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var picked: List<PickedMedia>? = null
        PicturePicker.pickAvatarFromGallery(activity, object : MediaPickerCallback() {
            override fun onResult(items: List<PickedMedia>) {
                picked = items
            }
        })
        assertNull(activity.supportFragmentManager.findFragmentByTag("权限提醒"))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PictureSelectorSupporterActivity::class.java.name, opened.component!!.className)

        val config = SelectorProviders.getInstance().selectorConfig
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "gallery").commitNow()
        val source = Uri.parse("content://media/external/images/media/5")
        val target = Uri.fromFile(app.cacheDir.resolve("CROP_5.jpg"))
        config.cropFileEngine.onStartCrop(fragment, source, target, arrayListOf(source.toString()), 69)
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)

        config.onResultCallListener.onResult(arrayListOf(LocalMedia().apply {
            path = source.toString()
            cutPath = target.path
        }))
        assertEquals(target.path, picked!!.single().bestPath)
        assertTrue(picked!!.single().path == source.toString())
    }
}
