/*
 * Per-WebView hooks: a lifecycle owner, a text id, a server URL, serving a URL from a local file,
 * blocking a URL, and starting a download.
 */
package com.common.core.web

import androidx.lifecycle.LifecycleOwner

import java.io.File
import java.io.FileInputStream

interface IWebSetting {

    var life: LifecycleOwner?

    var txtId: Int?

    var serverURL: String?

    fun onResponse(url: String, file: File?): FileInputStream?

    fun interrupt(url: String): Boolean

    fun createDownload(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long,)
}
