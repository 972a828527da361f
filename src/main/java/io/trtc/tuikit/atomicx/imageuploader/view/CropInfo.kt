/*
 * Pairs a mutable image-area height with a crop rectangle, both starting at zero.
 */
package io.trtc.tuikit.atomicx.imageuploader.view

import android.graphics.RectF

/**
 * Being private at top level, it is visible only within this file.
 */
private data class CropInfo(
    var imageAreaHeight: Float = 0f,
    val cropSize: RectF = RectF()
)
