// Stand-in for TUIKit QuanoTra album picker engine (quanotra.internal): makes image thumbnails and turns picked
// media into files in the app's cache (images re-encoded as JPEG at the given quality, others copied), reporting
// progress to the listener.
package quanotra.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.trtc.tuikit.quanotra.api.AlbumMediaModel
import io.trtc.tuikit.quanotra.api.AlbumPickerMediaProcessListener
import io.trtc.tuikit.quanotra.api.AlbumPickerMediaType
import io.trtc.tuikit.quanotra.api.SelectedMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class MediaProcessor(val context: Context) {
    fun loadImageThumbnail(uri: Uri, size: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }
}

class MediaProcessorHost(val mediaProcessor: MediaProcessor) {
    /** Processes each selected item; the model handed to the listener carries the output path. */
    suspend fun processMedias(
        selected: List<SelectedMediaItem>,
        quality: Int?,
        maxToM: Int,
        listener: AlbumPickerMediaProcessListener,
    ) {
        for (item in selected) {
            val media = item.media
            TenthProgressNotifier(listener, media).process()
            val out = withContext(Dispatchers.IO) { process(media, quality) }
            val result = if (out != null) media.copy(mediaPath = out.absolutePath, uri = Uri.fromFile(out)) else media
            HalfProgressNotifier(listener, result).process()
            if (quality == null) {
                FullProgressFlaggedNotifier(listener, result).process()
            } else {
                FullProgressNotifier(listener, result).process()
            }
        }
    }

    private fun process(media: AlbumMediaModel, quality: Int?): File? {
        val context = mediaProcessor.context
        val edited = media.editedBitmap
        if (edited != null) {
            return MediaFileUtils.saveBitmap(edited, media.mediaName, context, quality ?: 100, ".jpg")?.let { File(it) }
        }
        if (quality != null && media.type == AlbumPickerMediaType.IMAGE) {
            val bitmap = try {
                context.contentResolver.openInputStream(media.uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) {
                return MediaFileUtils.saveBitmap(bitmap, media.mediaName, context, quality, ".jpg")?.let { File(it) }
            }
        }
        return MediaFileUtils.copyToCache(context, media.uri, media.mediaName)
    }
}
