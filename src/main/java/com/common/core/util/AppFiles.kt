/*
 * Returns absolute paths of app directories, creating them on demand through ensureDir. The files
 * and cache paths are returned as they are. The glide directory and the media directories go
 * through ensureDir and throw IOException when they cannot be created. On Android 10 and later,
 * media directories are app-specific external ones, and below that they are the shared public
 * ones.
 */
package com.common.core.util

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.IOException

/**
 * 应用文件目录路径；目录不存在时创建。
 */
object AppFiles {

    /**
     * Shared monitor that serializes directory creation across threads.
     */
    private val lock = Any()

    @JvmStatic
    @Throws(IOException::class)
    fun glidePath(context: Context): String =
        ensureDir(File(context.filesDir, "glide")).absolutePath

    @JvmStatic
    fun filesPath(context: Context): String = context.filesDir.absolutePath

    @JvmStatic
    fun cachePath(context: Context): String = context.cacheDir.absolutePath

    @JvmStatic
    @Throws(IOException::class)
    fun downloadPath(context: Context): String =
        resolvePublicDir(context, Environment.DIRECTORY_DOWNLOADS)

    @JvmStatic
    @Throws(IOException::class)
    fun photoPath(context: Context): String =
        resolvePublicDir(context, Environment.DIRECTORY_PICTURES)

    @JvmStatic
    @Throws(IOException::class)
    fun videoPath(context: Context): String =
        resolvePublicDir(context, Environment.DIRECTORY_MOVIES)

    @JvmStatic
    @Throws(IOException::class)
    fun musicPath(context: Context): String =
        resolvePublicDir(context, Environment.DIRECTORY_MUSIC)

    @Throws(IOException::class)
    private fun resolvePublicDir(context: Context, type: String): String {
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getExternalFilesDir returns null when shared storage is unavailable, and internal
            // storage is used then.
            context.getExternalFilesDir(type)
                ?: File(context.filesDir, type)
        } else {
            Environment.getExternalStoragePublicDirectory(type)
        }
        return ensureDir(dir).absolutePath
    }

    @JvmStatic
    @Throws(IOException::class)
    fun ensureDir(file: File): File {
        if (!file.exists()) {
            // The outer check skips locking when the directory exists. The recheck under the lock
            // matters because mkdirs returns false if another thread has just created the
            // directory, which would otherwise throw.
            synchronized(lock) {
                if (!file.exists() && !file.mkdirs()) {
                    throw IOException("Create dir failed: ${file.absolutePath}")
                }
            }
        }
        return file
    }
}
