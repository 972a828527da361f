// Stand-in for TUIKit QuanoTra album picker (io.trtc.tuikit.quanotra.api): one media file of an album.
package io.trtc.tuikit.quanotra.api

import android.graphics.Bitmap
import android.net.Uri

data class AlbumMediaModel(
    val id: Long,
    val uri: Uri,
    val mediaName: String,
    var mediaPath: String?,
    val type: AlbumPickerMediaType,
    val duration: Long,
    val size: Long,
    var editedBitmap: Bitmap? = null,
)
