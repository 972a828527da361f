/*
 * Stores and reads typed values in one private preferences file named "xlib", through a lazily
 * created shared instance. init must run first: it fills the companion's preferences and single
 * editor, which every method uses. Before that, writes do nothing and reads return fallback
 * values. Each write stages one change and commits it at once.
 */
package com.talmeria.xlib.util.sp

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils {
    fun putStringParam(
        key: String,
        value: String?,
    ) {
        // commit writes synchronously on the calling thread.
        editor?.putString(key, value)
        editor?.commit()
    }

    fun putBooleanParam(
        key: String,
        value: Boolean,
    ) {
        editor?.putBoolean(key, value)
        editor?.commit()
    }

    fun putIntegerParam(
        key: String,
        value: Int,
    ) {
        editor?.putInt(key, value)
        editor?.commit()
    }

    fun putFloatParam(
        key: String,
        value: Float,
    ) {
        editor?.putFloat(key, value)
        editor?.commit()
    }

    fun getFloatParam(
        key: String,
        defValue: Float,
    ) = sharedPreferences?.getFloat(key, defValue) ?: 0f

    /**
     * An unset key gives ""; before init the result is null.
     */
    fun getStringParam(key: String) = sharedPreferences?.getString(key, "") ?: null

    fun getStringParam(
        key: String,
        defValue: String,
    ) = sharedPreferences?.getString(key, defValue) ?: defValue

    /**
     * An unset key gives -1, but before init the result is 0.
     */
    fun getIntegerParam(key: String) = sharedPreferences?.getInt(key, -1) ?: 0

    /**
     * Once init has run, a null defValue throws; before init it yields 0.
     */
    fun getIntegerParam(
        key: String,
        defValue: Int?,
    ) = sharedPreferences?.getInt(key, defValue ?: throw NullPointerException()) ?: defValue ?: 0

    fun getBooleanParam(key: String) = sharedPreferences?.getBoolean(key, false) ?: false

    fun getBooleanParam(
        key: String,
        defValue: Boolean?,
    ) = sharedPreferences?.getBoolean(key, defValue ?: throw NullPointerException()) ?: defValue ?: false

    fun removeOne(key: String) {
        editor?.remove(key)
        editor?.commit()
    }

    fun clearAll() {
        editor?.clear()
        editor?.commit()
    }

    companion object {
        private var sharedPreferences: SharedPreferences? = null
        private var editor: SharedPreferences.Editor? = null
        private var instance: SharedPreferencesUtils? = null
            get() {
                if (field == null) field = SharedPreferencesUtils()
                return field
            }

        /**
         * The getter always creates the instance first, so this never throws.
         */
        fun instance() = instance!!

        fun init(context: Context) {
            sharedPreferences =
                context.getSharedPreferences(
                    "xlib",
                    Context.MODE_PRIVATE,
                )
            // This one editor is reused by every write, so all callers stage changes on it.
            editor = sharedPreferences?.edit()
        }
    }
}
