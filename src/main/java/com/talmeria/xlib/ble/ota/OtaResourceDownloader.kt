package com.talmeria.xlib.ble.ota

import com.talmeria.xlib.net.http.HttpUtil
import com.talmeria.xlib.util.LogUtil
import java.io.File
import java.security.MessageDigest

/**
 * Downloads a resource when it is the newest of its kind (its key is in latestVersionInfo) and
 * checks the file against its SHA-256. Other resources are kept as records without a file.
 * Null when the download or the check fails.
 */
internal suspend fun downloadOtaResource(
    entity: OtaResourceEntity,
    dirName: String,
    newestVersion: String,
    latestVersionInfo: List<String>,
    downloadFileSavePath: String
): OtaResourceEntity? {
    entity.resourceVersion = newestVersion
    val url = entity.ossFileUrl
    if (url.isNullOrEmpty() || entity.genEntityKey() !in latestVersionInfo) return entity
    val file = HttpUtil.downloadFile(url, downloadFileSavePath, url.substringAfterLast('/')) ?: return null
    if (!entity.sha256.isNullOrEmpty() && !entity.sha256.equals(sha256(file), ignoreCase = true)) {
        LogUtil.xLogE("OTA $dirName: ${file.name} sha256 mismatch")
        file.delete()
        return null
    }
    entity.localPath = file.path
    return entity
}

private fun sha256(file: File): String =
    MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
