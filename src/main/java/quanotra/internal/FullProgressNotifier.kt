/*
 * Passes progress 1f and flag false for the held model to an optional listener whenever process
 * runs.
 */
package quanotra.internal

import io.trtc.tuikit.quanotra.api.AlbumMediaModel
import io.trtc.tuikit.quanotra.api.AlbumPickerMediaProcessListener

internal class FullProgressNotifier(
    private val listener: AlbumPickerMediaProcessListener?,
    private val model: AlbumMediaModel
) {
    fun process() {
        listener?.onMediaProcessing(model, 1f, false)
    }
}
