package com.lib.web.v3.impl.dft

import android.webkit.DownloadListener
import com.common.core.web.IWeb

/**
 * Downloads that a page starts in the system WebView go to the IWeb's listener (onCreateDownload),
 * which hands them to the app's web setting.
 */
internal class DftWebDownloadImpl(private val iWeb: IWeb) : DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        iWeb.listener?.onCreateDownload(url, userAgent ?: "", contentDisposition ?: "", mimetype ?: "", contentLength)
    }
}
