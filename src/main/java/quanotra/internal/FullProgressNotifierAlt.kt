/*
 * Reports 1f progress with flag false for its model.
 */
package quanotra.internal

import io.trtc.tuikit.quanotra.api.AlbumMediaModel
import io.trtc.tuikit.quanotra.api.AlbumPickerMediaProcessListener

/**
 * Full progress notifier
 */
internal class FullProgressNotifierAlt(
    private val listener: AlbumPickerMediaProcessListener?,
    private val model: AlbumMediaModel
) {
    /**
     * The safe call means a null listener receives nothing and no error is raised.
     */
    fun process() {
        listener?.onMediaProcessing(model, 1f, false)
    }
}
