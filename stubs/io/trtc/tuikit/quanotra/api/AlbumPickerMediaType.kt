// Stand-in for TUIKit QuanoTra album picker (io.trtc.tuikit.quanotra.api): kind of a picked media file.
package io.trtc.tuikit.quanotra.api

enum class AlbumPickerMediaType {
    IMAGE,
    VIDEO
}
