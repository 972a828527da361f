package com.common.core.permission

import android.Manifest

/**
 * 媒体读取权限的类别；[permissionTiramisu] 为 Android 13 起按类别申请的权限。
 */
enum class MediaType(val permissionTiramisu: Array<String>) {
    IMAGE(arrayOf(Manifest.permission.READ_MEDIA_IMAGES)),
    VIDEO(arrayOf(Manifest.permission.READ_MEDIA_VIDEO)),
    IMAGE_VIDEO(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)),
    AUDIO(arrayOf(Manifest.permission.READ_MEDIA_AUDIO)),
    IMAGE_VIDEO_AUDIO(
        arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO,
        )
    ),
}
