/*
 * Describes one file for a multipart upload and gives it value equality over its byte contents,
 * where a data class alone would compare the array by reference.
 */
package com.common.core.net

/**
 * multipart 上传文件描述
 *
 * @property fieldName 表单文件字段名
 * @property fileName 文件名
 * @property mimeType MIME 类型
 * @property data 文件字节
 */
data class NetUploadFile(
    val fieldName: String = "file",
    val fileName: String,
    val mimeType: String,
    val data: ByteArray
) {
    // 文件字节按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetUploadFile) return false
        return fieldName == other.fieldName &&
            fileName == other.fileName &&
            mimeType == other.mimeType &&
            data.contentEquals(other.data)
    }

    /**
     * Mirrors equals by using contentHashCode for the bytes, so equal uploads hash equally; a
     * field added to one method must be added to the other.
     */
    override fun hashCode(): Int {
        var result = fieldName.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}
