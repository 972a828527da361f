// Stand-in for TUIKit QuanoTra album picker (io.trtc.tuikit.quanotra.api): the album, selection and configuration
// types that AlbumPickerStore works with.
package io.trtc.tuikit.quanotra.api

/** One album (a MediaStore bucket) and its media, newest first. */
data class AlbumModel(
    val id: String,
    val name: String,
    val mediaModels: List<AlbumMediaModel>,
) {
    val count: Int get() = mediaModels.size
    val cover: AlbumMediaModel? get() = mediaModels.firstOrNull()
}

/** A picked media file. */
data class SelectedMediaItem(val media: AlbumMediaModel)

enum class MediaSelectionResult {
    SUCCESS,
    MAX_SELECTION_COUNT_EXCEEDED,
    VIDEO_DURATION_EXCEEDED,
    FILE_SIZE_EXCEEDED,
}

/** Limits of a picker session; a null compressQuality keeps images as they are. */
data class AlbumPickerStoreConfig(
    var maxSelectionCount: Int = 9,
    var maxVideoDurationInSeconds: Int = 0,
    var maxOutputFileSizeInMB: Int = 100,
    var compressQuality: Int? = 80,
)
