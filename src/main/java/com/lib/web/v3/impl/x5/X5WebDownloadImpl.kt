package com.lib.web.v3.impl.x5

import com.common.core.web.IWeb
import com.tencent.smtt.sdk.DownloadListener

/** Downloads that a page starts in the X5 WebView go to the IWeb's listener (onCreateDownload). */
internal class X5WebDownloadImpl(private val iWeb: IWeb) : DownloadListener {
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
