/*
 * Exposes an album picker as a ViewModel that forwards to one QuanoTra instance, which holds the
 * config, the observable state and the media processor. loadAllAlbums fills the state with albums,
 * and the toggle methods then change the selection and the original-file flag. updateEditedBitmap
 * saves an edited image and writes it into every state copy of that media. processSelectedMedias
 * passes the current selection and the size and quality settings to the processor. The size limit
 * is checked both when a media is selected and when the original-file flag is switched on.
 */
package io.trtc.tuikit.quanotra.api

import quanotra.internal.QuanoTra
import quanotra.internal.MediaFileUtils
import quanotra.internal.MetricsReporter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class AlbumPickerStore (context: Context) : ViewModel() {

    /**
     * Only the application context is passed on, and the constructor parameter is not kept as a
     * property.
     */
    internal val impl = QuanoTra(context.applicationContext)

    /**
     * Reads and writes go straight to impl.config, so a new value applies to later selection
     * checks and to processing.
     */
    var config: AlbumPickerStoreConfig
        get() = impl.config
        set(value) {
            impl.config = value
        }

    fun getState(): AlbumPickerState {
        return impl.state
    }

    /**
     * 加载所有相册。
     *
     * 在协程中异步加载，同时上报一次使用统计。
     *
     * @see AlbumModel
     * @see AlbumPickerState
     */
    fun loadAllAlbums(isWithVideo : Boolean = true, isWithImage : Boolean = true) {
        Log.i("QuanoTra", "QuanoTra version: 1.0.0.9")
        Log.i("AlbumPickerReport", "reportMetrics")
        // The metrics send and the album load are launched on separate scopes, so loading does not
        // wait for metrics. Each call of loadAllAlbums sends metrics once.
        MetricsReporter.scope.launch {
            MetricsReporter.sendMetrics()
        }
        // The albums are not returned; callers observe them through impl.state.
        impl.viewModelScope.launch {
            impl.loadAlbums(isWithVideo, isWithImage)
        }
    }

    /**
     * 加载媒体文件的缩略图。
     *
     * 参数：
     * - uri: 媒体文件的URI
     * - size: 缩略图的大小
     *
     * 返回值：
     * - Bitmap?: 媒体文件的缩略图，加载失败时为 null
     */
    fun loadMediaThumbnail(uri: Uri?, size: Int = 100): Bitmap? {
        val mediaProcessor = impl.processor.mediaProcessor
        var bitmap: Bitmap? = null
        if (uri != null) {
            try {
                // The MIME type decides the path. "video/mp4" gets a video frame, while
                // "image/png" or an unknown null type goes to the image loader.
                val type = mediaProcessor.context.contentResolver.getType(uri)
                bitmap = if (type != null && type.startsWith("video/")) {
                    MediaFileUtils.loadVideoThumbnail(mediaProcessor.context, uri, size)
                } else {
                    mediaProcessor.loadImageThumbnail(uri, size)
                }
            } catch (e: Throwable) {
                // Any Throwable is only logged, so a failed load returns null, the same result as
                // a null uri.
                Log.e("AlbumPicker-Processor", "loadMediaThumbnail failed: ${e.message}")
            }
        }
        return bitmap
    }

    /**
     * 处理已选媒体列表，结果通过 [AlbumPickerMediaProcessListener] 回调。
     * 未选择原图时，按 [AlbumPickerStoreConfig.compressQuality] 压缩；
     * 同时传入 [AlbumPickerStoreConfig.maxOutputFileSizeInMB] 作为输出文件大小上限。
     *
     * 参数：
     * - listener: 用于接收媒体处理结果的回调接口。
     */
    suspend fun processSelectedMedias( listener: AlbumPickerMediaProcessListener) {
        // A null quality means no compression when the original is chosen; the output size limit
        // is passed in either case.
        val quality = if (impl.state.isOriginalSelected.value) null else impl.config.compressQuality
        impl.processor.processMedias(selected = impl.state.selectedMedias.value, quality = quality,
            maxToM = impl.config.maxOutputFileSizeInMB, listener = listener)
    }

    fun switchToAlbum(album: AlbumModel) {
        impl.state.updateCurrentAlbum(album)
    }

    fun toggleMediaSelection(media: AlbumMediaModel): MediaSelectionResult {
        val currentList = impl.state.selectedMedias.value.toMutableList()
        // Media are matched by id rather than by reference, so an edited copy of the same media
        // still toggles off.
        val index = currentList.indexOfFirst { it.media.id == media.id }

        // Deselecting never hits a limit check.
        if (index >= 0) {
            currentList.removeAt(index)
        } else {
            // The count is checked first. With a maximum of 9 and 9 already selected, the result
            // is always MAX_SELECTION_COUNT_EXCEEDED.
            if (currentList.size >= impl.config.maxSelectionCount) {
                return MediaSelectionResult.MAX_SELECTION_COUNT_EXCEEDED
            }
            // A video is rejected when the duration limit is positive and its duration (in ms) is
            // over the limit, whatever its size. For example, with a 60 s limit, a 90 000 ms
            // video is rejected, whether it is 150 MB or 50 MB.
            if (impl.config.maxVideoDurationInSeconds > 0 &&
                media.type == AlbumPickerMediaType.VIDEO &&
                media.duration > 0 &&
                media.duration > impl.config.maxVideoDurationInSeconds * 1000
            ) {
                return MediaSelectionResult.VIDEO_DURATION_EXCEEDED
            }
            // The file size is checked only when the original is chosen. With a 20 MB limit the
            // threshold is 20 971 520 bytes, so a 25 000 000-byte file is rejected. toLong() keeps
            // limits of 2048 MB and above from overflowing Int.
            if (impl.state.isOriginalSelected.value &&
                impl.config.maxOutputFileSizeInMB > 0 &&
                media.size > impl.config.maxOutputFileSizeInMB.toLong() * 1024 * 1024
            ) {
                return MediaSelectionResult.FILE_SIZE_EXCEEDED
            }
            currentList.add(SelectedMediaItem(media))
        }

        // The whole list is replaced so that the state publishes a new value.
        impl.state.updateSelectedMedias(currentList)
        return MediaSelectionResult.SUCCESS
    }

    /** 切换是否选择原文件 */
    fun toggleOriginalSelection(): Boolean {
        // 已选媒体中有超过输出大小上限的文件时，不允许切换为原图
        if (!impl.state.isOriginalSelected.value &&
            impl.config.maxOutputFileSizeInMB > 0 &&
            impl.state.selectedMedias.value.any {
                // This byte threshold matches the one in toggleMediaSelection. Switching the
                // original flag off is always allowed.
                it.media.size > impl.config.maxOutputFileSizeInMB.toLong() * 1024 * 1024
            }) {
            return false
        }

        // Returning true means the flag was flipped.
        impl.state.toggleIsOriginalSelected()
        return true
    }


    fun updateCurrentPreviewMedia(media: AlbumMediaModel?) {
        impl.state.updateCurrentPreviewMedia(media)
    }

    fun updateEditedBitmap(media: AlbumMediaModel, editedBitmap: Bitmap?) {
        // The image is saved as JPEG at quality 90. A null editedBitmap saves nothing, so the path
        // becomes null and the uri falls back to media.uri.
        val newMediaPath = editedBitmap?.let {
            MediaFileUtils.saveBitmap(
                it,
                mediaName = media.mediaName,
                context = impl.appContext,
                quality = 90,
                suffix = ".jpg"
            )
        }
        // 新地址
        val newMediaPathUri = if(newMediaPath != null) Uri.fromFile(File(newMediaPath)) else media.uri

        // 更新选中媒体列表
        impl.state.updateSelectedMedias(
            impl.state.selectedMedias.value.map {
                // The same three fields are rewritten in the selection, the preview list, the
                // current preview and the current album, matched by id. A list that lacks the
                // media is left as it is.
                if (it.media.id == media.id) {
                    it.copy(media = it.media.copy(
                        uri = newMediaPathUri,
                        mediaPath = newMediaPath,
                        editedBitmap = editedBitmap
                    ))
                } else it
            }
        )

        // 更新预览媒体列表
        impl.state.updatePreviewMedias(
            impl.state.previewMedias.value.map {
                if (it.id == media.id) {
                    it.copy(
                        uri = newMediaPathUri,
                        mediaPath = newMediaPath,
                        editedBitmap = editedBitmap
                    )
                } else it
            }
        )


        // 更新当前预览媒体
        impl.state.currentPreviewMedia.value?.let { current ->
            if (current.id == media.id) {
                impl.state.updateCurrentPreviewMedia(
                    current.copy(
                        uri = newMediaPathUri,
                        mediaPath = newMediaPath,
                        editedBitmap = editedBitmap
                    )
                )
            }
        }
        // 更新 MediaState 中 currentAlbum 的 mediaModels
        val currentAlbum = impl.state.currentAlbum.value!!
        // A current album must be set, because the !! above throws when none is.
        val index = currentAlbum.mediaModels.indexOfFirst { it.id == media.id }
        if (index >= 0) {
            val newMediaModels = currentAlbum.mediaModels.toMutableList().apply {
                this[index] = this[index].copy(
                    uri = newMediaPathUri,
                    mediaPath = newMediaPath,
                    editedBitmap = editedBitmap
                )
            }
            impl.state.updateCurrentAlbum(currentAlbum.copy(mediaModels = newMediaModels))
        }
        // 更新外面的media
        media.editedBitmap = editedBitmap
        // The caller's object gets the new bitmap and path as well, but its uri is not changed.
        media.mediaPath = newMediaPath
    }

    fun updatePreviewMedias(medias: List<AlbumMediaModel>) {
        // The list is replaced directly, with no selection limit checks.
        impl.state.updatePreviewMedias(medias)
    }
    fun updateSelectedMedias(medias: List<SelectedMediaItem>) {
        // This skips the count, duration and size checks that toggleMediaSelection applies.
        impl.state.updateSelectedMedias(medias)
    }

}
