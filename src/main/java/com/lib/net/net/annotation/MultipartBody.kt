/*
 * Collects multipart parts through a Builder, since the constructor is private. Each Part is
 * either a text field with a value or a file with a filename, file and mediaType. build copies the
 * builder's list into a new body.
 */
package com.lib.net.net.annotation

import java.io.File

/**
 * Multipart 请求体封装
 */
class MultipartBody private constructor() {

    companion object {
        val FORM = "multipart/form-data"
    }

    val parts = mutableListOf<Part>()

    data class Part(
        val name: String,
        val value: String? = null,
        val filename: String? = null,
        val file: File? = null,
        val mediaType: String? = null
    )

    class Builder {
        private var type: String = "multipart/form-data"
        private val parts = mutableListOf<Part>()

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun addFormDataPart(name: String, value: String): Builder {
            parts.add(Part(name = name, value = value))
            return this
        }

        fun addFormDataPart(
            name: String,
            filename: String,
            file: File,
            mediaType: String
        ): Builder {
            parts.add(
                Part(
                    name = name,
                    filename = filename,
                    file = file,
                    mediaType = mediaType
                )
            )
            return this
        }

        fun build(): MultipartBody {
            return MultipartBody().apply {
                // this@Builder is needed because inside apply the name parts means the new body's
                // list. The builder's list is copied, so parts added to the builder later do not
                // change a body that has already been built.
                this.parts.addAll(this@Builder.parts)
            }
        }
    }
}
