package com.common.core.utils.preferencehelper

/**
 * Key-value store behind [CacheRegistry]. The app's implementation is found by ServiceLoader and
 * shares its store with the app's PreferenceHelper, so a key written through either is read
 * through the other.
 */
interface ICacheHelper {
    /** "" when the key is absent. */
    fun getString(key: String): String?

    /** 0 when the key is absent. */
    fun getInt(key: String): Int

    /** 0f when the key is absent. */
    fun getFloat(key: String): Float

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun putString(key: String, value: String?)

    fun putInt(key: String, value: Int)

    fun putFloat(key: String, value: Float)

    fun putBoolean(key: String, value: Boolean)

    fun remove(key: String)

    fun contains(key: String): Boolean
}
