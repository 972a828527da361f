package com.common.core.picture

/**
 * By default this is a single-item pick (minSelect = maxSelect = 1), with cropping and compression
 * off.
 */
data class MediaPickerRequest(
    val pickMode: MediaPickMode,
    val mimeType: MediaMime,
    val maxSelect: Int = 1,
    val minSelect: Int = 1,
    val showCameraInGallery: Boolean = false,
    val spanCount: Int = 4,
    val permissionMode: MediaPermissionMode = MediaPermissionMode.NONE,
    val permissionMessage: String? = null,
    val enableCrop: Boolean = false,
    val cropAspectX: Float = 1f,
    val cropAspectY: Float = 1f,
    val enableCompress: Boolean = false,
    val ignoreCompressSizeKb: Int = 100,
    /** Asked for by the avatar pickers; the crop engine takes no circle option, so the crop stays 1:1 square. */
    val circularCrop: Boolean = false,
)
