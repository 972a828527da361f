/*
 * Builds upload request parts: form fields come from LegacyPlatformFormBuilder, and filePart wraps
 * bytes as a NetUploadFile under the field name file, fed by UploadTask or UploadAiTask.
 */
package com.veltefen.xuser.network.transport

import com.common.core.net.NetUploadFile
import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UploadAiTask
import com.veltefen.xuser.network.http.UploadTask
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

/** Builds form fields and multipart parts from upload tasks. */
object UploadFormBuilder {

    @JvmStatic
    fun formFields(task: PlatformTask): LinkedHashMap<String, String> =
        LegacyPlatformFormBuilder.fromPlatformTask(task)

    @JvmStatic
    fun filePart(data: ByteArray?, mimeType: String): NetUploadFile {
        // A blank type becomes image/jpeg; the extension follows the last slash (image/png gives
        // png), or is jpeg if there is no slash.
        val mime = mimeType.ifBlank { "image/jpeg" }
        val ext = mime.substringAfterLast('/', "jpeg")
        val fileName = "${AppGlobals.randomL()}${System.currentTimeMillis()}.$ext"
        // Null data is sent as an empty file.
        return NetUploadFile(
            "file",
            fileName,
            mime,
            data ?: ByteArray(0),
        )
    }

    @JvmStatic
    fun filePart(task: UploadTask): NetUploadFile =
        filePart(task.data, task.mimeType)

    @JvmStatic
    fun filePart(task: UploadAiTask): NetUploadFile =
        filePart(task.data, task.mimeType)
}
