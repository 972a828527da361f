// Stand-in for TUIKit QuanoTra album picker (io.trtc.tuikit.quanotra.api): progress of processing a picked file.
package io.trtc.tuikit.quanotra.api;

public interface AlbumPickerMediaProcessListener {
    void onMediaProcessing(AlbumMediaModel model, float progress, boolean isOriginal);
}
