/*
 * Maps MessageFilterType to a bare JSON value and back. Callers may send a number, a numeric
 * string, or an object holding a "value" field. Input it cannot read becomes null rather than an
 * error, except for numbers that nextInt rejects.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.trtc.tuikit.atomicxcore.api.message.MessageFilterType

class MessageFilterTypeTypeAdapter : TypeAdapter<MessageFilterType>() {
    override fun write(out: JsonWriter, value: MessageFilterType?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.value(value.value)
    }

    override fun read(reader: JsonReader): MessageFilterType? {
        return when (reader.peek()) {
            // A fractional or out-of-range number makes nextInt throw NumberFormatException, which
            // is not caught here.
            JsonToken.NUMBER -> MessageFilterType(reader.nextInt())
            // "7" gives MessageFilterType(7), while "all" gives null.
            JsonToken.STRING -> reader.nextString().toIntOrNull()?.let(::MessageFilterType)
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            // {"value": 4, "x": 1} reads as MessageFilterType(4) because other names are skipped.
            // A repeated "value" keeps the last one, and an object with no "value" yields null.
            JsonToken.BEGIN_OBJECT -> {
                var value: Int? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    if (key == "value") {
                        value = when (reader.peek()) {
                            JsonToken.NUMBER -> reader.nextInt()
                            JsonToken.STRING -> reader.nextString().toIntOrNull()
                            else -> {
                                reader.skipValue()
                                null
                            }
                        }
                    } else {
                        reader.skipValue()
                    }
                }
                reader.endObject()
                value?.let(::MessageFilterType)
            }
            else -> {
                reader.skipValue()
                null
            }
        }
    }
}
