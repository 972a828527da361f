// Stand-in for TUIKit QuanoTra album picker engine (quanotra.internal): file helpers (video thumbnail, bitmap to a
// cache file, copy of a content uri into the cache).
package quanotra.internal

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

object MediaFileUtils {
    private fun outDir(context: Context): File = File(context.cacheDir, "quanotra").apply { mkdirs() }

    fun loadVideoThumbnail(context: Context, uri: Uri, size: Int): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val frame = retriever.frameAtTime ?: return null
            val scale = size.toFloat() / maxOf(frame.width, frame.height, 1)
            if (scale >= 1f) frame else Bitmap.createScaledBitmap(frame, maxOf(1, (frame.width * scale).toInt()),
                maxOf(1, (frame.height * scale).toInt()), true)
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    /** Writes the bitmap as JPEG (PNG for a ".png" suffix); returns the file path, or null when writing fails. */
    fun saveBitmap(bitmap: Bitmap, mediaName: String, context: Context, quality: Int, suffix: String): String? {
        val base = mediaName.substringBeforeLast('.').ifEmpty { "media" }
        val file = File(outDir(context), base + "_" + System.currentTimeMillis() + suffix)
        return try {
            FileOutputStream(file).use {
                val format = if (suffix.equals(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                bitmap.compress(format, quality.coerceIn(0, 100), it)
            }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    fun copyToCache(context: Context, uri: Uri, mediaName: String): File? {
        val file = File(outDir(context), System.currentTimeMillis().toString() + "_" + mediaName)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { i -> FileOutputStream(file).use { o -> i.copyTo(o) } }
            file
        } catch (e: Exception) {
            null
        }
    }
}
