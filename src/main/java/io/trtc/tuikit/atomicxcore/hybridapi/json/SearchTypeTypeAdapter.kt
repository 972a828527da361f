/*
 * Converts SearchType to a bare JSON value and back with the same rules as the message filter
 * adapter. It accepts a number, a numeric string, or an object's "value" field, and other shapes
 * read as null.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.trtc.tuikit.atomicxcore.api.search.SearchType

class SearchTypeTypeAdapter : TypeAdapter<SearchType>() {
    override fun write(out: JsonWriter, value: SearchType?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.value(value.value)
    }

    override fun read(reader: JsonReader): SearchType? {
        return when (reader.peek()) {
            // Fractional or too-large numbers make nextInt throw, and this adapter does not catch
            // that.
            JsonToken.NUMBER -> SearchType(reader.nextInt())
            JsonToken.STRING -> reader.nextString().toIntOrNull()?.let(::SearchType)
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.BEGIN_OBJECT -> {
                var value: Int? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    // {"value": "5"} reads as SearchType(5) because a string value is parsed too,
                    // while {"value": true} is skipped and gives null.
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
                value?.let(::SearchType)
            }
            else -> {
                // Arrays and booleans are consumed so the reader stays aligned for the next field.
                reader.skipValue()
                null
            }
        }
    }
}
