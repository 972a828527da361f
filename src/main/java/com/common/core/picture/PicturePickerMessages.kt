/*
 * Fixed Chinese prompt texts for permission dialogs, passed as permissionMessage; PicturePicker
 * itself references STORAGE_IMAGE_VIDEO and both AVATAR texts.
 */
package com.common.core.picture

/**
 * 统一权限提示文案。
 */
object PicturePickerMessages {
    const val STORAGE_IMAGE = "从相册选择照片需要使用相册/存储权限。是否开启该权限？"
    const val STORAGE_IMAGE_VIDEO = "从相册选择照片或视频需要使用相册/存储权限。是否开启该权限？"
    const val STORAGE_VIDEO = "从相册选择视频需要使用相册/存储权限。是否开启该权限？"
    const val CAMERA_IMAGE = "拍摄照片需要使用相机和存储权限。是否开启该权限？"
    const val CAMERA_VIDEO = "拍摄视频需要使用相机和存储权限。是否开启该权限？"
    const val AVATAR_STORAGE_IMAGE = "更换头像需要从相册选择照片并裁剪，需使用相册/存储权限。是否开启该权限？"
    const val AVATAR_CAMERA_IMAGE = "更换头像需要拍摄照片并裁剪，需开启相机和存储权限。是否开启该权限？"
}
