package com.veltefen.xuser.network.transport

import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

/** Form fields for NetClient typed POST; entries with an empty key are skipped. */
object UpdateUserInfoFormBuilder {

    @JvmStatic
    fun fromPlatformFields(fields: Map<String, Any>): Map<String, String> {
        // LinkedHashMap keeps the caller's iteration order; values use toString, so 3 becomes "3".
        val out = LinkedHashMap<String, String>()
        for ((key, value) in fields) {
            if (key.isNotEmpty()) {
                out[key] = value.toString()
            }
        }
        return out
    }
}
