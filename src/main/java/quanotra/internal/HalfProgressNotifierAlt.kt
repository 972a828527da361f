/*
 * Reports 0.5f progress with flag false for its model.
 */
package quanotra.internal

import io.trtc.tuikit.quanotra.api.AlbumMediaModel
import io.trtc.tuikit.quanotra.api.AlbumPickerMediaProcessListener

/**
 * 半进度通知器
 */
internal class HalfProgressNotifierAlt(
    private val listener: AlbumPickerMediaProcessListener?,
    private val model: AlbumMediaModel
) {
    /**
     * Skipped silently when no listener was given; otherwise reported on every call.
     */
    fun process() {
        listener?.onMediaProcessing(model, 0.5f, false)
    }
}
