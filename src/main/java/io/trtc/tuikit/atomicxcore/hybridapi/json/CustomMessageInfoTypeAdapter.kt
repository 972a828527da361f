/*
 * Reads and writes CustomMessageInfo with its data and extensionInfo as plain UTF-8 text rather
 * than base64. Because this adapter writes the whole object itself, the base64 byte-array adapter
 * is never used for these two fields. The helpers share one rule: a null token gives null, a
 * string gives its value, and any other token is skipped and gives null.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.trtc.tuikit.atomicxcore.api.message.CustomMessageInfo

/**
 * Custom TypeAdapter for CustomMessageInfo to handle byte arrays as UTF-8 strings.
 */
class CustomMessageInfoTypeAdapter : TypeAdapter<CustomMessageInfo>() {

    private fun readNullableString(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        JsonToken.STRING -> reader.nextString()
        else -> {
            reader.skipValue()
            null
        }
    }

    private fun readUtf8StringAsByteArray(reader: JsonReader): ByteArray? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        JsonToken.STRING -> {
            val str = reader.nextString()
            // Text becomes bytes in UTF-8, so "hi" turns into the two bytes 0x68 0x69.
            str.toByteArray(Charsets.UTF_8)
        }
        else -> {
            reader.skipValue()
            null
        }
    }

    private fun writeByteArrayAsUtf8String(writer: JsonWriter, value: ByteArray?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // Bytes that are not valid UTF-8 are replaced with U+FFFD during decoding, so such
            // data does not come back byte for byte when it is read again.
            writer.value(String(value, Charsets.UTF_8))
        }
    }

    override fun read(reader: JsonReader): CustomMessageInfo? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        // Any token other than null or an object makes beginObject throw here.
        reader.beginObject()

        var data: ByteArray? = null
        var description: String? = null
        var extensionInfo: ByteArray? = null

        while (reader.hasNext()) {
            // Unknown names are skipped, missing ones stay null, and a repeated name keeps its
            // last value.
            when (reader.nextName()) {
                "data" -> {
                    data = readUtf8StringAsByteArray(reader)
                }
                "description" -> {
                    description = readNullableString(reader)
                }
                "extensionInfo" -> {
                    extensionInfo = readUtf8StringAsByteArray(reader)
                }
                else -> reader.skipValue()
            }
        }

        reader.endObject()

        return CustomMessageInfo(
            data = data,
            description = description,
            extensionInfo = extensionInfo
        )
    }

    override fun write(writer: JsonWriter, value: CustomMessageInfo?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        // All three names are always written, with an explicit null for each missing value.
        writer.name("data")
        writeByteArrayAsUtf8String(writer, value.data)

        writer.name("description")
        value.description?.let { writer.value(it) } ?: writer.nullValue()

        writer.name("extensionInfo")
        writeByteArrayAsUtf8String(writer, value.extensionInfo)

        writer.endObject()
    }
}
