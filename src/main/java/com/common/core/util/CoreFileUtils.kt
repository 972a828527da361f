/*
 * Measures, formats, deletes and copies files. Measuring and deleting recurse into directories,
 * and a null listFiles result, such as for an unreadable directory, is treated as having no
 * children. Failures are logged through L.e.
 */
package com.common.core.util

import com.common.core.L
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件工具：大小、复制、删除。
 */
object CoreFileUtils {

    @JvmStatic
    fun getFileSize(file: File?): Long {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) return 0L
        if (file.isFile) {
            return file.length()
        }
        var total = 0L
        val children = file.listFiles()
        if (children != null) {
            for (child in children) {
                total += getFileSize(child)
            }
        }
        return total
    }

    @JvmStatic
    fun formatFileSize(size: Long): String {
        // Uses binary units: 1536 gives "1.50 KB" and 1023 gives "1023 B". format uses the default
        // locale, so the decimal separator can be a comma.
        val kb = 1024.0
        val mb = kb * kb
        val gb = kb * mb
        val value = size.toDouble()
        return when {
            value >= gb -> "%.2f GB".format(value / gb)
            value >= mb -> "%.2f MB".format(value / mb)
            value >= kb -> "%.2f KB".format(value / kb)
            else -> "$size B"
        }
    }

    @JvmStatic
    fun getFileSizeStr(file: File?): String = formatFileSize(getFileSize(file))

    @JvmStatic
    fun deleteFile(path: String?): Boolean = deleteFile(path?.let { File(it) })

    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null) return false
        // An already-missing file counts as a successful delete.
        if (!file.exists()) return true
        if (file.isDirectory) {
            // Children go first because File.delete fails on a non-empty directory. The result
            // reflects only this entry's own delete.
            file.listFiles()?.forEach { deleteFile(it) }
        }
        val ok = file.delete()
        if (!ok) {
            L.e("CoreFileUtils", "Delete failed: ${file.absolutePath}")
        }
        return ok
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(source: File, dest: File): Boolean {
        if (!source.exists()) return false
        // Returns false only for a missing source. Any other failure is logged and then rethrown
        // by getOrThrow, and an existing dest is overwritten.
        return runCatching {
            dest.parentFile?.let { AppFiles.ensureDir(it) }
            FileInputStream(source).use { input ->
                FileOutputStream(dest).use { output ->
                    input.copyTo(output)
                }
            }
            true
        }.onFailure {
            L.e("CoreFileUtils", "Copy failed: ${source.path} -> ${dest.path}")
        }.getOrThrow()
    }
}
