// Stand-in for TUIKit QuanoTra album picker (io.trtc.tuikit.quanotra.api): observable state of a picker session
// (albums, current album, selection, original-file flag, preview list).
package io.trtc.tuikit.quanotra.api

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AlbumPickerState {
    private val _albums = MutableStateFlow<List<AlbumModel>>(emptyList())
    private val _currentAlbum = MutableStateFlow<AlbumModel?>(null)
    private val _selectedMedias = MutableStateFlow<List<SelectedMediaItem>>(emptyList())
    private val _isOriginalSelected = MutableStateFlow(false)
    private val _previewMedias = MutableStateFlow<List<AlbumMediaModel>>(emptyList())
    private val _currentPreviewMedia = MutableStateFlow<AlbumMediaModel?>(null)
    private val _isLoading = MutableStateFlow(false)

    val albums: StateFlow<List<AlbumModel>> = _albums
    val currentAlbum: StateFlow<AlbumModel?> = _currentAlbum
    val selectedMedias: StateFlow<List<SelectedMediaItem>> = _selectedMedias
    val isOriginalSelected: StateFlow<Boolean> = _isOriginalSelected
    val previewMedias: StateFlow<List<AlbumMediaModel>> = _previewMedias
    val currentPreviewMedia: StateFlow<AlbumMediaModel?> = _currentPreviewMedia
    val isLoading: StateFlow<Boolean> = _isLoading

    fun updateAlbums(albums: List<AlbumModel>) {
        _albums.value = albums
    }

    fun updateCurrentAlbum(album: AlbumModel?) {
        _currentAlbum.value = album
    }

    fun updateSelectedMedias(medias: List<SelectedMediaItem>) {
        _selectedMedias.value = medias
    }

    fun toggleIsOriginalSelected() {
        _isOriginalSelected.value = !_isOriginalSelected.value
    }

    fun updatePreviewMedias(medias: List<AlbumMediaModel>) {
        _previewMedias.value = medias
    }

    fun updateCurrentPreviewMedia(media: AlbumMediaModel?) {
        _currentPreviewMedia.value = media
    }

    fun updateLoading(loading: Boolean) {
        _isLoading.value = loading
    }
}
