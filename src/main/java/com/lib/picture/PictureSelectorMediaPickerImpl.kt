/*
 * Adapts the PictureSelector library to the IMediaPicker contract, covering media picking,
 * single-image preview and clearing the image cache. pick either launches the picker at once or
 * first asks for permission through the app's permission helpers: launchPicker on a grant,
 * callback.onCancel on a denial. launchPickerInternal builds a gallery or camera session with a
 * permission intercept listener, so the library's own permission checks also go through the app's
 * helpers. Results are mapped into PickedMedia, with blank paths filled from fallbacks, and an
 * empty result is reported as a cancel.
 */
package com.lib.picture

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.common.core.permission.MediaType
import com.common.core.permission.PmsCallBackListener
import com.common.core.permission.PmsHelper
import com.common.core.permission.PmsRationale
import com.common.core.permission.isMediaPermissionGranted
import com.common.core.permission.requestMedia
import com.common.core.permission.requestPms
import com.common.core.picture.IMediaPicker
import com.common.core.picture.MediaMime
import com.common.core.picture.MediaPermissionMode
import com.common.core.picture.MediaPickMode
import com.common.core.picture.MediaPickerCallback
import com.common.core.picture.MediaPickerRequest
import com.common.core.picture.PickedMedia
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.PictureFileUtils
import java.io.File

class PictureSelectorMediaPickerImpl : IMediaPicker {

    /**
     * Only NONE skips the permission step. The other four modes all take the same
     * requestPermission path, so rationale and direct variants behave the same here.
     */
    override fun pick(host: Any, request: MediaPickerRequest, callback: MediaPickerCallback) {
        when (request.permissionMode) {
            MediaPermissionMode.NONE -> launchPicker(host, request, callback)
            MediaPermissionMode.STORAGE_RATIONALE,
            MediaPermissionMode.STORAGE_DIRECT,
            MediaPermissionMode.CAMERA_RATIONALE,
            MediaPermissionMode.CAMERA_DIRECT,
            -> requestPermission(host, request, callback)
        }
    }

    /**
     * Returns false when no preview path can be resolved or the host is not an Activity, Fragment
     * or Context. It returns true once the preview activity has been requested. Activity is
     * matched before Context because every Activity is also a Context, while a Fragment is not.
     */
    override fun previewImage(host: Any, url: String?, thUrl: String?, filePath: String?): Boolean {
        val previewPath = resolvePreviewPath(url, thUrl, filePath) ?: return false
        val selector =
            when (host) {
                is Activity -> PictureSelector.create(host)
                is Fragment -> PictureSelector.create(host)
                is Context -> PictureSelector.create(host)
                else -> return false
            }

        // The preview gets a one-item list whose only field set is the resolved path, so a local
        // file path and a remote URL are both handed over as path.
        val media = LocalMedia().apply {
            path = previewPath
        }
        // Starts at position 0 of the one-item list. The listener ignores delete events, and
        // onLongPressDownload returns false without doing anything of its own.
        selector.openPreview()
            .setImageEngine(PictureSelectorGlideEngine.createGlideEngine())
            .isHidePreviewDownload(false)
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                override fun onPreviewDelete(position: Int) {}

                override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                    return false
                }
            })
            .startActivityPreview(0, false, arrayListOf(media))
        return true
    }

    override fun deleteImageCache(context: Context) {
        // Clears the library's cache directory for image-type files only.
        PictureFileUtils.deleteCacheDirFile(context, SelectMimeType.ofImage())
    }

    // Prefers an existing local file, then the full URL, then the thumbnail URL.
    private fun resolvePreviewPath(url: String?, thUrl: String?, filePath: String?): String? {
        val local = filePath?.trim().orEmpty()
        if (local.isNotEmpty() && File(local.removePrefix("file://")).exists()) return local
        // Because ifNotEmpty is inline, this return leaves resolvePreviewPath itself. A
        // whitespace-only URL trims to an empty string and falls through to the thumbnail.
        url?.trim().orEmpty().ifNotEmpty { return it }
        thUrl?.trim().orEmpty().ifNotEmpty { return it }
        return null
    }

    private fun requestPermission(host: Any, request: MediaPickerRequest, callback: MediaPickerCallback) {
        // The same callback serves both host branches. A grant proceeds to launchPicker, and a
        // refusal reports a cancel to the caller.
        val permissionCallback =
            object : PmsCallBackListener() {
                override fun onResult() {
                    launchPicker(host, request, callback)
                }

                override fun onCanl() {
                    callback.onCancel()
                }
            }
        // Only FragmentActivity and Fragment hosts can request permission here. A plain Activity
        // or Context host gets onCancel, even though launchPicker accepts those hosts in NONE
        // mode.
        when (host) {
            is FragmentActivity -> {
                if (request.pickMode == MediaPickMode.CAMERA) {
                    // Camera requests carry the message wrapped as a PmsRationale. Media requests
                    // pass the raw string together with a media type derived from the request's
                    // mime type.
                    host.requestPms(permissionCallback, PmsRationale(request.permissionMessage.orEmpty()), *cameraPermissions())
                } else {
                    host.requestMedia(permissionCallback, mediaTypeFor(request.mimeType), request.permissionMessage.orEmpty())
                }
            }
            is Fragment -> {
                if (request.pickMode == MediaPickMode.CAMERA) {
                    host.requestPms(permissionCallback, PmsRationale(request.permissionMessage.orEmpty()), *cameraPermissions())
                } else {
                    host.requestMedia(permissionCallback, mediaTypeFor(request.mimeType), request.permissionMessage.orEmpty())
                }
            }
            else -> {
                callback.onCancel()
            }
        }
    }

    private fun mediaTypeFor(mime: MediaMime): MediaType =
        when (mime) {
            MediaMime.IMAGE -> MediaType.IMAGE
            MediaMime.VIDEO -> MediaType.VIDEO
            MediaMime.IMAGE_VIDEO -> MediaType.IMAGE_VIDEO
        }

    private fun cameraPermissions(): Array<String> {
        // On API 33 and above only CAMERA is requested. Below that, WRITE_EXTERNAL_STORAGE is
        // added so camera captures can be written.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Plugged into every picker session so the library's permission checks and prompts go through
     * the app's helpers instead of the library's own. The captured mediaType is the fallback when
     * the requested permission strings do not pin down a type.
     */
    private fun permissionsInterceptListener(mediaType: MediaType): OnPermissionsInterceptListener =
        object : OnPermissionsInterceptListener {
            override fun hasPermissions(fragment: Fragment, permissionArray: Array<out String>): Boolean {
                return hasPicturePermissions(fragment, permissionArray, mediaType)
            }

            override fun requestPermission(
                fragment: Fragment,
                permissionArray: Array<out String>,
                call: OnRequestPermissionListener
            ) {
                // If the permissions are already held, the library is told so at once and no
                // prompt is shown.
                if (hasPicturePermissions(fragment, permissionArray, mediaType)) {
                    call.onCall(permissionArray, true)
                    return
                }

                // A detached fragment, or one hosted by an activity that is not a
                // FragmentActivity, is reported as denied.
                val activity = fragment.activity as? FragmentActivity
                if (activity == null) {
                    call.onCall(permissionArray, false)
                    return
                }

                // When CAMERA appears, the whole array is requested as is, with no rationale.
                // Otherwise only the captured mediaType is requested, and the individual strings
                // in the array are not used.
                if (permissionArray.contains(Manifest.permission.CAMERA)) {
                    activity.requestPms(
                        object : PmsCallBackListener() {
                            override fun onResult() {
                                call.onCall(permissionArray, true)
                            }

                            override fun onCanl() {
                                call.onCall(permissionArray, false)
                            }
                        },
                        *permissionArray
                    )
                } else {
                    activity.requestMedia(
                        object : PmsCallBackListener() {
                            override fun onResult() {
                                call.onCall(permissionArray, true)
                            }

                            override fun onCanl() {
                                call.onCall(permissionArray, false)
                            }
                        },
                        mediaType
                    )
                }
            }
        }

    private fun hasPicturePermissions(
        fragment: Fragment,
        permissionArray: Array<out String>,
        mediaType: MediaType
    ): Boolean {
        // requireContext throws if the fragment is no longer attached.
        val context = fragment.requireContext()
        val permissions = permissionArray
        // Camera is checked on its own only when every entry is CAMERA. For example, [CAMERA,
        // WRITE_EXTERNAL_STORAGE] falls through to the media check with the captured type.
        if (permissions.isNotEmpty() && permissions.all { it == Manifest.permission.CAMERA }) {
            return PmsHelper.helper.isGrantedPermission(context, Manifest.permission.CAMERA)
        }
        // A video-only array gives VIDEO, and any audio permission gives AUDIO. Anything else,
        // including [READ_MEDIA_IMAGES, READ_MEDIA_VIDEO] or an empty array, uses the request's
        // media type.
        val type =
            when {
                permissions.contains(Manifest.permission.READ_MEDIA_VIDEO) &&
                    !permissions.contains(Manifest.permission.READ_MEDIA_IMAGES) -> MediaType.VIDEO
                permissions.contains(Manifest.permission.READ_MEDIA_AUDIO) -> MediaType.AUDIO
                else -> mediaType
            }
        return isMediaPermissionGranted(context, type)
    }

    private fun launchPicker(host: Any, request: MediaPickerRequest, callback: MediaPickerCallback) {
        launchPickerInternal(host, request, callback)
    }

    private fun launchPickerInternal(host: Any, request: MediaPickerRequest, callback: MediaPickerCallback) {
        // Unlike previewImage, which returns false, an unsupported host here throws
        // IllegalArgumentException.
        val selector =
            when (host) {
                is Activity -> PictureSelector.create(host)
                is Fragment -> PictureSelector.create(host)
                is Context -> PictureSelector.create(host)
                else -> throw IllegalArgumentException("${host.javaClass.name} is not supported for media pick")
            }

        val selectMimeType =
            when (request.mimeType) {
                MediaMime.IMAGE -> SelectMimeType.ofImage()
                MediaMime.VIDEO -> SelectMimeType.ofVideo()
                MediaMime.IMAGE_VIDEO -> SelectMimeType.ofAll()
            }

        // The same media type drives both the permission interceptor and the gallery's
        // partial-access overlay.
        val mediaType = mediaTypeFor(request.mimeType)
        val permissionInterceptor = permissionsInterceptListener(mediaType)
        val resultListener =
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // An empty selection is reported as a cancel, so onResult is never called with
                    // an empty list.
                    if (result.isEmpty()) {
                        callback.onCancel()
                    } else {
                        callback.onResult(result.map { it.toPickedMedia() })
                    }
                }

                override fun onCancel() {
                    callback.onCancel()
                }
            }

        when (request.pickMode) {
            MediaPickMode.GALLERY -> {
                // Only gallery mode sets the image engine, camera tile, selection limits, grid
                // span and the partial-access overlay lifecycle.
                selector
                    .openGallery(selectMimeType)
                    .setImageEngine(PictureSelectorGlideEngine.createGlideEngine())
                    .isDisplayCamera(request.showCameraInGallery)
                    .setMaxSelectNum(request.maxSelect)
                    .setMinSelectNum(request.minSelect)
                    .setImageSpanCount(request.spanCount)
                    .setPermissionsInterceptListener(permissionInterceptor)
                    .setAttachViewLifecycle(PartialMediaAccessTipOverlay.viewLifecycle(mediaType))
                    .let {
                        // Each let returns the builder unchanged when its feature is off, which
                        // keeps the chain intact.
                        if (request.enableCrop) {
                            it.setCropEngine(PictureSelectorCropEngine(request.cropAspectX, request.cropAspectY))
                        } else {
                            it
                        }
                    }
                    .let {
                        if (request.enableCompress) {
                            it.setCompressEngine(PictureSelectorCompressEngine(request.ignoreCompressSizeKb))
                        } else {
                            it
                        }
                    }
                    .forResult(resultListener)
            }

            MediaPickMode.CAMERA -> {
                // Camera mode configures only permission, crop and compression. The selection
                // limits and grid settings from the request are not applied.
                selector
                    .openCamera(selectMimeType)
                    .setPermissionsInterceptListener(permissionInterceptor)
                    .let {
                        if (request.enableCrop) {
                            it.setCropEngine(PictureSelectorCropEngine(request.cropAspectX, request.cropAspectY))
                        } else {
                            it
                        }
                    }
                    .let {
                        if (request.enableCompress) {
                            it.setCompressEngine(PictureSelectorCompressEngine(request.ignoreCompressSizeKb))
                        } else {
                            it
                        }
                    }
                    .forResult(resultListener)
            }
        }
    }

    private fun LocalMedia.toPickedMedia(): PickedMedia {
        // source takes path, then availablePath, then realPath, then an empty string. For example,
        // if path is blank and availablePath is "/a.jpg", source becomes "/a.jpg". availablePath,
        // realPath and compressPath fall back to source when blank, while cutPath and sandboxPath
        // become empty instead.
        val source = path.ifNullOrBlank(availablePath.ifNullOrBlank(realPath)).orEmpty()
        return PickedMedia(
            path = source,
            availablePath = availablePath.ifNullOrBlank(source).orEmpty(),
            realPath = realPath.ifNullOrBlank(source).orEmpty(),
            compressPath = compressPath.ifNullOrBlank(source).orEmpty(),
            cutPath = cutPath.ifNullOrBlank(null).orEmpty(),
            sandboxPath = sandboxPath.ifNullOrBlank(null).orEmpty()
        )
    }

}

/**
 * Inline, so a return inside the lambda exits the calling function. An empty receiver is returned
 * as is and the lambda is not run.
 */
private inline fun String.ifNotEmpty(action: (String) -> String): String {
    return if (isNotEmpty()) action(this) else this
}

/**
 * Blank counts as missing, so a whitespace-only value is replaced by the fallback, which may
 * itself be null.
 */
private fun String?.ifNullOrBlank(fallback: String?): String? {
    return if (isNullOrBlank()) fallback else this
}
