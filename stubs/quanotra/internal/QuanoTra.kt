// Stand-in for TUIKit QuanoTra album picker engine (quanotra.internal): loads the device's albums from MediaStore
// into the picker state and owns the media processor; one per AlbumPickerStore.
package quanotra.internal

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import io.trtc.tuikit.quanotra.api.AlbumMediaModel
import io.trtc.tuikit.quanotra.api.AlbumModel
import io.trtc.tuikit.quanotra.api.AlbumPickerMediaType
import io.trtc.tuikit.quanotra.api.AlbumPickerState
import io.trtc.tuikit.quanotra.api.AlbumPickerStoreConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuanoTra(val appContext: Context) : ViewModel() {
    val state = AlbumPickerState()
    var config = AlbumPickerStoreConfig()
    val processor = MediaProcessorHost(MediaProcessor(appContext))

    /** Reads images and/or videos from MediaStore, newest first; the first album holds them all. */
    suspend fun loadAlbums(isWithVideo: Boolean, isWithImage: Boolean) {
        state.updateLoading(true)
        val medias = withContext(Dispatchers.IO) {
            val list = ArrayList<Pair<String, AlbumMediaModel>>()
            if (isWithImage) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, AlbumPickerMediaType.IMAGE, list)
            if (isWithVideo) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AlbumPickerMediaType.VIDEO, list)
            list
        }
        val all = medias.map { it.second }
        val albums = ArrayList<AlbumModel>()
        albums.add(AlbumModel("all", "所有图片", all))
        medias.groupBy { it.first }.forEach { (bucket, items) ->
            albums.add(AlbumModel(bucket, bucket, items.map { it.second }))
        }
        state.updateAlbums(albums)
        if (state.currentAlbum.value == null) {
            state.updateCurrentAlbum(albums.first())
        }
        state.updateLoading(false)
    }

    private fun query(uri: android.net.Uri, type: AlbumPickerMediaType, out: MutableList<Pair<String, AlbumMediaModel>>) {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA,
            MediaStore.Video.VideoColumns.DURATION,
        )
        try {
            appContext.contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    val model = AlbumMediaModel(
                        id = id,
                        uri = ContentUris.withAppendedId(uri, id),
                        mediaName = c.getString(1) ?: id.toString(),
                        mediaPath = c.getString(5),
                        type = type,
                        duration = if (type == AlbumPickerMediaType.VIDEO) c.getLong(6) else 0L,
                        size = c.getLong(2),
                    )
                    out.add((c.getString(4) ?: "") to model)
                }
            }
        } catch (e: Exception) {
            // No media provider (or no permission): the album stays empty.
        }
    }
}
