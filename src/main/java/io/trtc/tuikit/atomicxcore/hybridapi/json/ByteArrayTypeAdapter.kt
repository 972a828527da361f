/*
 * Converts byte arrays to and from JSON as single-line base64 strings, and turns anything it
 * cannot read into null.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.json

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** TypeAdapter for ByteArray, encoding as base64 string. Uses Android's built-in Base64. */
internal class ByteArrayTypeAdapter : TypeAdapter<ByteArray>() {
    override fun read(reader: JsonReader): ByteArray? {
        return when (reader.peek()) {
            JsonToken.STRING -> {
                try {
                    // NO_WRAP keeps the text free of line breaks. Malformed base64 makes decode
                    // throw, and the catch turns that into null so the whole parse does not fail.
                    Base64.decode(reader.nextString(), Base64.NO_WRAP)
                } catch (_: Exception) {
                    null
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                // Numbers, booleans, objects and arrays are consumed so the reader moves past
                // them.
                reader.skipValue()
                null
            }
        }
    }

    override fun write(writer: JsonWriter, value: ByteArray?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(Base64.encodeToString(value, Base64.NO_WRAP))
        }
    }
}
