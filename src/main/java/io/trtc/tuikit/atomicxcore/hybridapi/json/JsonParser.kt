/*
 * Builds the Gson instance used by default for hybrid JSON, and adds String.fromJson and toJson
 * extensions that use it.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.trtc.tuikit.atomicxcore.api.message.CustomMessageInfo
import io.trtc.tuikit.atomicxcore.api.message.MessageFilterType
import io.trtc.tuikit.atomicxcore.api.search.SearchType

/**
 * serializeNulls makes null fields appear as JSON null instead of being left out.
 */
val sharedGson: com.google.gson.Gson = GsonBuilder()
    .serializeNulls()
    .registerTypeHierarchyAdapter(ByteArray::class.java, ByteArrayTypeAdapter())
    .registerTypeAdapterFactory(EnumTypeAdapterFactory())
    .registerTypeAdapterFactory(SystemMessageInfoTypeAdapterFactory())
    .registerTypeAdapterFactory(MessageBaseElementTypeAdapter())
    .registerTypeAdapter(CustomMessageInfo::class.java, CustomMessageInfoTypeAdapter())
    .registerTypeAdapter(MessageFilterType::class.java, MessageFilterTypeTypeAdapter())
    .registerTypeAdapter(SearchType::class.java, SearchTypeTypeAdapter())
    .create()


/**
 * Only T's class reaches Gson, so any type arguments of T are lost. Any exception, such as one
 * from malformed JSON, gives null.
 */
inline fun <reified T> String.fromJson(gson: com.google.gson.Gson = sharedGson): T? = try {
    gson.fromJson(this, T::class.java)
} catch (_: Exception) {
    null
}

/**
 * The cast to Any? makes Gson use the value's runtime class, and a null receiver becomes the text
 * "null".
 */
fun <T> T.toJson(gson: com.google.gson.Gson = sharedGson): String =
    gson.toJson(this as Any?)
