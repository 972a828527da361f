/*
 * Reports 1f progress with flag true for its model.
 */
package quanotra.internal

import io.trtc.tuikit.quanotra.api.AlbumMediaModel
import io.trtc.tuikit.quanotra.api.AlbumPickerMediaProcessListener

/**
 * 完整进度通知器（带标记）
 */
internal class FullProgressFlaggedNotifierAlt(
    private val listener: AlbumPickerMediaProcessListener?,
    private val model: AlbumMediaModel
) {
    /**
     * Nothing is reported when the listener is null; otherwise each call reports again.
     */
    fun process() {
        listener?.onMediaProcessing(model, 1f, true)
    }
}
