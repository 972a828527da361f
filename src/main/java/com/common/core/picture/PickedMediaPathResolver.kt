package com.common.core.picture

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import kotlin.io.copyTo
import kotlin.jvm.JvmStatic

/**
 * 将选中媒体解析为本地可读文件路径。
 * content:// 与 file:// 会先拷贝到 App 缓存目录。
 */
object PickedMediaPathResolver {

    @JvmStatic
    fun resolve(context: Context, media: PickedMedia): String {
        val selected = selectPathForUpload(context, media)
        return resolvePath(context, selected)
    }

    @JvmStatic
    fun resolvePath(context: Context, selectedPath: String?): String {
        // Null, empty or whitespace-only input gives "" without touching storage.
        if (selectedPath.isNullOrBlank()) {
            return ""
        }
        val trimmed = selectedPath.trim()
        // Any other string, such as "/storage/emulated/0/a.jpg", is returned trimmed but
        // unchecked, so it may name a file that does not exist.
        if (!trimmed.startsWith("content://") && !trimmed.startsWith("file://")) {
            return trimmed
        }
        // A failed copy also yields "", so callers see the same empty value for missing input and
        // for an unreadable URI.
        return copyUriToCacheFile(context, trimmed) ?: ""
    }

    @JvmStatic
    fun isReadableLocalFile(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val trimmed = path.trim().removePrefix("file://")
        if (trimmed.startsWith("content://")) return false
        val file = File(trimmed)
        // A zero-length file counts as unreadable, matching the size check copyUriToCacheFile
        // applies to its output.
        return file.isFile && file.exists() && file.length() > 0L
    }

    private fun selectPathForUpload(context: Context, media: PickedMedia): String {
        // The app's target SDK, not the device's SDK_INT, picks the order; cutPath leads both
        // orders, so a non-blank cropped path is always chosen first.
        val targetSdk = context.applicationInfo.targetSdkVersion
        return if (targetSdk >= Build.VERSION_CODES.Q) {
            firstNonBlank(media.cutPath, media.sandboxPath, media.compressPath, media.availablePath, media.realPath, media.path)
        } else {
            // targetSdk 29 以下优先使用 realPath
            firstNonBlank(media.cutPath, media.realPath, media.compressPath, media.availablePath, media.path, media.sandboxPath)
        }
    }

    private fun firstNonBlank(vararg paths: String?): String {
        // Blank entries are skipped and only the winner is trimmed, e.g. (null, " ", " /a.jpg")
        // gives "/a.jpg"; all blank gives "".
        return paths.firstOrNull { !it.isNullOrBlank() }?.trim() ?: ""
    }

    /**
     * 将 content:// 或 file:// URI 拷贝到 App 专属缓存目录，返回可直接交给 new File(...) 的路径；失败时返回 null。
     */
    private fun copyUriToCacheFile(context: Context, path: String): String? {
        val uri = Uri.parse(path)
        // File(it).name drops directory parts, so "../x/a.jpg" becomes "a.jpg", and the fallback
        // is "<millis>_picked.jpg". Two sources with the same display name share one cache file,
        // and the later copy overwrites the earlier one.
        val displayName = queryDisplayName(context, uri)
            ?.let { File(it).name }
            ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
            ?: "${System.currentTimeMillis()}_picked.jpg"
        val outFile = File(context.cacheDir, displayName)
        return try {
            when {
                // From API 29 both schemes are read through ContentResolver.openInputStream.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> openUriAndCopy(context, uri, outFile)
                "content".equals(uri.scheme, ignoreCase = true) -> {
                    // API < 29 优先尝试 MediaStore data 列中的真实路径
                    val dataPath = queryDataColumn(context, uri)
                    // When the DATA column names an existing file it is copied directly; an empty
                    // column or a missing file falls back to the stream.
                    if (!dataPath.isNullOrBlank() && File(dataPath).exists()) {
                        File(dataPath).copyTo(outFile, overwrite = true)
                    } else {
                        openUriAndCopy(context, uri, outFile)
                    }
                }
                "file".equals(uri.scheme, ignoreCase = true) -> {
                    val src = File(uri.path ?: "")
                    // A missing source returns null straight away, before any output is written.
                    if (!src.exists()) return null
                    src.copyTo(outFile, overwrite = true)
                }
                else -> return null
            }
            // Only a regular, non-empty output counts as success, so a copy that wrote no bytes
            // gives null.
            if (outFile.isFile && outFile.length() > 0) {
                outFile.absolutePath
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun openUriAndCopy(context: Context, uri: Uri, targetFile: File) {
        // A null stream writes nothing, so the size check in copyUriToCacheFile decides the
        // result.
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(targetFile).use { output ->
                input.copyTo(output, 4096)
            }
        }
    }

    private fun queryDisplayName(context: Context, uri: Uri): String? {
        // The scheme is compared lower-cased, matching the ignoreCase checks in
        // copyUriToCacheFile.
        return when (uri.scheme?.lowercase()) {
            "content" -> context.contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The index is -1 when the provider has no DISPLAY_NAME column; that case
                        // and an empty cursor both give null, which leads to the timestamp
                        // fallback name.
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) cursor.getString(index) else null
                    } else {
                        null
                    }
                }
            "file" -> File(uri.path ?: "").name.takeIf { it.isNotBlank() }
            else -> null
        }
    }

    private fun queryDataColumn(context: Context, uri: Uri): String? {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // This throws if the provider has no DATA column; the exception reaches
                // copyUriToCacheFile's catch, so the whole copy returns null instead of falling
                // back to the stream.
                val index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                return cursor.getString(index)
            }
        }
        // Null when the query returns no cursor or no rows.
        return null
    }
}
