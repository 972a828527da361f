package com.lib.web.v2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.net.URLConnection

/** Whether a network with internet access is up. */
fun Context.hasNet(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

@JvmName("hasNetOf")
fun hasNet(context: Context): Boolean = context.hasNet()

/**
 * Where a file that a page links to is kept once downloaded: the app's Downloads folder, under the
 * last segment of the url's path. Null for a url that names no file (no segment with an extension).
 */
fun getDownFilePath(context: Context, url: String): File? {
    val uri = Uri.parse(url)
    if (uri.scheme != "http" && uri.scheme != "https") return null
    val name = uri.lastPathSegment ?: return null
    if (name.lastIndexOf('.') <= 0 || name.endsWith(".")) return null
    if (name.contains('/') || name.contains('\\')) return null
    val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
    return File(dir, name)
}

/** The mime type of a kept file: from its name's extension, else from its first bytes, else a plain byte stream. */
fun readFileMimeType(path: String, name: String): String {
    val ext = name.substringAfterLast('.', "").lowercase()
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)?.let { return it }
    URLConnection.guessContentTypeFromName(name)?.let { return it }
    val file = File(path)
    if (file.isFile) {
        FileInputStream(file).buffered().use { input ->
            URLConnection.guessContentTypeFromStream(input)?.let { return it }
        }
    }
    return "application/octet-stream"
}
