package com.common.core.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/*
 * 媒体读取权限的授予状态。Android 14 起用户可只授权「所选照片和视频」（部分访问）：
 * 此时 READ_MEDIA_VISUAL_USER_SELECTED 已授予而 READ_MEDIA_IMAGES/VIDEO 未授予。
 */

private const val VISUAL_USER_SELECTED = Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED

/**
 * On Android 14 and later, a request for images or video also asks for the partial-access
 * permission, so the system offers "select photos" as an answer.
 */
internal fun appendAndroid14VisualPermissions(mediaType: MediaType, pmsList: MutableList<String>) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return
    val visual = pmsList.any {
        it == Manifest.permission.READ_MEDIA_IMAGES || it == Manifest.permission.READ_MEDIA_VIDEO
    }
    if (visual && VISUAL_USER_SELECTED !in pmsList) pmsList.add(VISUAL_USER_SELECTED)
}

/** 完整访问所需的权限：[getMediaTypePms] 去掉部分访问权限。 */
internal fun getFullMediaUpgradePermissions(mediaType: MediaType): Array<String> =
    getMediaTypePms(mediaType).filter { it != VISUAL_USER_SELECTED }.toTypedArray()

fun hasFullMediaAccess(context: Context, mediaType: MediaType): Boolean =
    getFullMediaUpgradePermissions(mediaType).all { isGranted(context, it) }

/** 仅有部分访问（Android 14 选择的照片/视频），没有完整访问。 */
fun isPartialMediaAccessOnly(context: Context, mediaType: MediaType): Boolean =
    VISUAL_USER_SELECTED in getMediaTypePms(mediaType) &&
        isGranted(context, VISUAL_USER_SELECTED) &&
        !hasFullMediaAccess(context, mediaType)

/** 可以读取媒体：完整访问或部分访问均可。 */
fun isMediaPermissionGranted(context: Context, mediaType: MediaType): Boolean =
    hasFullMediaAccess(context, mediaType) || isPartialMediaAccessOnly(context, mediaType)

private fun isGranted(context: Context, permission: String): Boolean {
    // Before Android 13 the READ_MEDIA_* permissions do not exist; storage read covers them.
    val effective = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permission.startsWith("android.permission.READ_MEDIA_")) {
        Manifest.permission.READ_EXTERNAL_STORAGE
    } else {
        permission
    }
    return ContextCompat.checkSelfPermission(context, effective) == PackageManager.PERMISSION_GRANTED
}
