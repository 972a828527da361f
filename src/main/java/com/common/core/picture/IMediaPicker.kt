/*
 * Contract for a media picker: picking, image preview, and clearing cached images.
 */
package com.common.core.picture

import android.content.Context

interface IMediaPicker {
    fun pick(host: Any, request: MediaPickerRequest, callback: MediaPickerCallback)
    fun previewImage(host: Any, url: String?, thUrl: String?, filePath: String?): Boolean
    fun deleteImageCache(context: Context)
}
