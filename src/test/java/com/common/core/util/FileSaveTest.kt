package com.common.core.util

import android.graphics.Bitmap
import android.provider.MediaStore
import com.veltefen.stub.server.StubServer
import com.veltefen.xuser.common.GalleryHelper
import com.veltefen.xuser.mine.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Saving a picture to the gallery as the web screens do (GalleryHelper → FileSaveHelper, MediaStore on Android 10+); opening a local file through the FileProvider. */
@RunWith(RobolectricTestRunner::class)
class FileSaveTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun aBitmapIsWrittenIntoTheAlbumAndPublishedAndARecycledOneIsRefused() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        assertTrue(GalleryHelper().saveBitmap2Gallery(bitmap, "体检报告"))
        resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH, MediaStore.Images.Media.IS_PENDING),
            null, null, null,
        )!!.use { row ->
            assertTrue(row.moveToFirst())
            assertTrue(row.getString(1).startsWith("Pictures/体检报告"))
            assertEquals(0, row.getInt(2))
            val uri = android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0))
            assertTrue(resolver.openInputStream(uri)!!.use { it.readBytes() }.isNotEmpty())
        }

        bitmap.recycle()
        assertFalse(GalleryHelper().saveBitmap2Gallery(bitmap, "体检报告"))
    }

    @Test
    fun aPhotoWithAnUppercaseExtensionGoesToThePictures() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.filesDir.resolve("IMG_1.JPG").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uri = FileSaveHelper.getIns().saveToUri(app, file).toString()
        assertTrue(uri, uri.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
    }

    @Test
    fun aLocalFileOpensThroughTheAppsFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.filesDir.resolve("report.pdf").apply { writeText("体检报告") }
        val view = FileUtils.openFile(app, file)
        assertEquals("content://${app.packageName}.provider", "${view.data!!.scheme}://${view.data!!.authority}")
        assertEquals("体检报告", app.contentResolver.openInputStream(view.data!!)!!.use { it.reader().readText() })
    }
}
