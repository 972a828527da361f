/*
 * Gives callers fixed entry points for picking images or videos from the gallery or the camera.
 * Each one builds a MediaPickerRequest and hands it to pick, which forwards it, with the untyped
 * host and the callback, to the object MediaPickerRegistry.get() returns. Requests differ in pick
 * mode, MIME kind, selection limit, permission mode, prompt text and crop options, and the avatar
 * entry points share avatarImageRequest. Preview and cache deletion go to the same registry
 * object, and previewImageUrlOrLocalPath first asks PickedMediaPathResolver whether the value is a
 * readable local file.
 */
package com.common.core.picture

import android.content.Context
import kotlin.jvm.JvmStatic

/**
 * 统一的相册 / 相机选图入口。
 */
object PicturePicker {

    /**
     * Picks gallery images up to maxSelect under STORAGE_RATIONALE; the prompt text and crop
     * options stay at MediaPickerRequest's defaults.
     */
    @JvmStatic
    fun openGalleryImage(host: Any, maxSelect: Int, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(MediaPickMode.GALLERY, MediaMime.IMAGE, maxSelect, permissionMode = MediaPermissionMode.STORAGE_RATIONALE),
            callback
        )
    }

    /**
     * Builds the same request as openGalleryImage, here with named arguments.
     */
    @JvmStatic
    fun openGalleryImageWithStorageRationale(host: Any, maxSelect: Int, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.GALLERY,
                mimeType = MediaMime.IMAGE,
                maxSelect = maxSelect,
                permissionMode = MediaPermissionMode.STORAGE_RATIONALE
            ),
            callback
        )
    }

    /**
     * Its request matches openGalleryImageWithStorageRationale field for field, including the
     * STORAGE_RATIONALE mode.
     */
    @JvmStatic
    fun openGalleryImageWithStoragePermission(host: Any, maxSelect: Int, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.GALLERY,
                mimeType = MediaMime.IMAGE,
                maxSelect = maxSelect,
                permissionMode = MediaPermissionMode.STORAGE_RATIONALE
            ),
            callback
        )
    }

    /**
     * Allows mixed image and video selection up to maxSelect and sets the STORAGE_IMAGE_VIDEO
     * prompt explicitly.
     */
    @JvmStatic
    fun openGalleryImageVideoWithStorageRationale(host: Any, maxSelect: Int, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.GALLERY,
                mimeType = MediaMime.IMAGE_VIDEO,
                maxSelect = maxSelect,
                permissionMode = MediaPermissionMode.STORAGE_RATIONALE,
                permissionMessage = PicturePickerMessages.STORAGE_IMAGE_VIDEO,
                circularCrop = true
            ),
            callback
        )
    }

    /**
     * No maxSelect is passed, so the video limit is MediaPickerRequest's default.
     */
    @JvmStatic
    fun openGalleryVideo(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(MediaPickMode.GALLERY, MediaMime.VIDEO, permissionMode = MediaPermissionMode.STORAGE_RATIONALE),
            callback
        )
    }

    /**
     * Builds the same request as openGalleryVideo.
     */
    @JvmStatic
    fun openGalleryVideoWithStorageRationale(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.GALLERY,
                mimeType = MediaMime.VIDEO,
                permissionMode = MediaPermissionMode.STORAGE_RATIONALE
            ),
            callback
        )
    }

    /**
     * Builds the same request as openGalleryVideo, with STORAGE_RATIONALE as its permission mode.
     */
    @JvmStatic
    fun openGalleryVideoWithStoragePermission(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.GALLERY,
                mimeType = MediaMime.VIDEO,
                permissionMode = MediaPermissionMode.STORAGE_RATIONALE
            ),
            callback
        )
    }

    /**
     * Captures an image with the camera under CAMERA_RATIONALE; maxSelect, prompt and crop stay at
     * their defaults.
     */
    @JvmStatic
    fun openCameraImage(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(MediaPickMode.CAMERA, MediaMime.IMAGE, permissionMode = MediaPermissionMode.CAMERA_RATIONALE),
            callback
        )
    }

    /**
     * Builds the same request as openCameraImage.
     */
    @JvmStatic
    fun openCameraImageWithRationale(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.CAMERA,
                mimeType = MediaMime.IMAGE,
                permissionMode = MediaPermissionMode.CAMERA_RATIONALE
            ),
            callback
        )
    }

    /**
     * Builds the same request as openCameraImage, with CAMERA_RATIONALE as its permission mode.
     */
    @JvmStatic
    fun openCameraImageWithPermission(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.CAMERA,
                mimeType = MediaMime.IMAGE,
                permissionMode = MediaPermissionMode.CAMERA_RATIONALE
            ),
            callback
        )
    }

    /**
     * Captures video with the camera under CAMERA_RATIONALE, with the default limit and prompt.
     */
    @JvmStatic
    fun openCameraVideo(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(MediaPickMode.CAMERA, MediaMime.VIDEO, permissionMode = MediaPermissionMode.CAMERA_RATIONALE),
            callback
        )
    }

    /**
     * Builds the same request as openCameraVideo.
     */
    @JvmStatic
    fun openCameraVideoWithPermission(host: Any, callback: MediaPickerCallback) {
        pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.CAMERA,
                mimeType = MediaMime.VIDEO,
                permissionMode = MediaPermissionMode.CAMERA_RATIONALE
            ),
            callback
        )
    }

    /**
     * This is the only avatar entry point that passes showCameraInGallery = true; the others pass
     * false.
     */
    @JvmStatic
    fun pickAvatarImage(host: Any, callback: MediaPickerCallback) {
        pick(host, avatarImageRequest(MediaPickMode.GALLERY, MediaPermissionMode.STORAGE_RATIONALE, true), callback)
    }

    @JvmStatic
    fun pickAvatarFromGallery(host: Any, callback: MediaPickerCallback) {
        pick(host, avatarImageRequest(MediaPickMode.GALLERY, MediaPermissionMode.STORAGE_RATIONALE, false), callback)
    }

    @JvmStatic
    fun pickAvatarFromCamera(host: Any, callback: MediaPickerCallback) {
        pick(host, avatarImageRequest(MediaPickMode.CAMERA, MediaPermissionMode.CAMERA_RATIONALE, false), callback)
    }

    /**
     * Same as pickAvatarFromGallery but with permission mode NONE.
     */
    @JvmStatic
    fun pickAvatarFromGalleryWithoutPermission(host: Any, callback: MediaPickerCallback) {
        pick(host, avatarImageRequest(MediaPickMode.GALLERY, MediaPermissionMode.NONE, false), callback)
    }

    /**
     * Same as pickAvatarFromCamera but with permission mode NONE.
     */
    @JvmStatic
    fun pickAvatarFromCameraWithoutPermission(host: Any, callback: MediaPickerCallback) {
        pick(host, avatarImageRequest(MediaPickMode.CAMERA, MediaPermissionMode.NONE, false), callback)
    }

    /**
     * Returns whatever the registry object reports; the three sources are passed on unchanged, and
     * any of them may be null.
     */
    @JvmStatic
    fun previewImage(host: Any, url: String?, thUrl: String?, filePath: String?): Boolean {
        return MediaPickerRegistry.get().previewImage(host, url, thUrl, filePath)
    }

    /**
     * Shorthand that passes only a remote URL.
     */
    @JvmStatic
    fun previewImage(host: Any, url: String?): Boolean {
        return previewImage(host, url, null, null)
    }

    /**
     * 预览图片 URL 或本地文件。
     * 可读的本地文件作为 filePath 传入，其余作为 url 传入。
     */
    @JvmStatic
    fun previewImageUrlOrLocalPath(host: Any, urlOrPath: String?): Boolean {
        // Null or whitespace-only input returns false without calling the registry.
        val value = urlOrPath?.trim().orEmpty()
        if (value.isEmpty()) {
            return false
        }
        return if (PickedMediaPathResolver.isReadableLocalFile(value)) {
            previewImage(host, null, null, value)
        } else {
            previewImage(host, value, null, null)
        }
    }

    @JvmStatic
    fun deleteImageCache(context: Context) {
        // Cache cleanup is left entirely to the registry object.
        MediaPickerRegistry.get().deleteImageCache(context)
    }

    @JvmStatic
    fun pick(host: Any, request: MediaPickerRequest, callback: MediaPickerCallback) {
        // Every entry point above ends here, and the registry is looked up on each call rather
        // than held.
        MediaPickerRegistry.get().pick(host, request, callback)
    }

    /**
     * Avatar requests are always a single image with a 1:1 circular crop; only the mode, the
     * permission mode and the gallery camera flag vary.
     */
    private fun avatarImageRequest(
        pickMode: MediaPickMode,
        permissionMode: MediaPermissionMode,
        showCameraInGallery: Boolean
    ): MediaPickerRequest {
        return MediaPickerRequest(
            pickMode = pickMode,
            mimeType = MediaMime.IMAGE,
            maxSelect = 1,
            showCameraInGallery = showCameraInGallery,
            permissionMode = permissionMode,
            permissionMessage = when (pickMode) {
                // This when is an expression with no else, so a new MediaPickMode value needs its
                // own avatar prompt here before the code compiles.
                MediaPickMode.CAMERA -> PicturePickerMessages.AVATAR_CAMERA_IMAGE
                MediaPickMode.GALLERY -> PicturePickerMessages.AVATAR_STORAGE_IMAGE
            },
            enableCrop = true,
            cropAspectX = 1f,
            cropAspectY = 1f,
            circularCrop = true
        )
    }
}
