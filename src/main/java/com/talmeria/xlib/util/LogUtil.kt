/*
 * Sends SDK log messages either to a registered listener, prefixed with a timestamp and '>', or to
 * Logcat under one fixed tag, never both. Separately, innerLogger can receive the raw message from
 * localAndInner and inner. d and longLog always write to Logcat and ignore the listener.
 */
package com.talmeria.xlib.util

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogUtil {

    companion object {

        private const val COMMON = "AiDEX-X-SDK"

        /**
         * Once set, every listener-routed call stops writing to Logcat; there is no way here to
         * clear it back to null.
         */
        private var outLogListener: LogListener? = null

        fun setLogListener(listener: LogListener) {
            outLogListener = listener
        }

        @JvmStatic
        fun eAiDEX(msg: String) {
            outLogListener?.onLog(format.format(Date()) + ">" + msg) ?: Log.i(
                COMMON,
                msg
            )
        }

        fun xLogE(msg: String) {
            outLogListener?.onLog(format.format(Date()) + ">" + msg)
                ?: Log.i(
                    COMMON,
                    msg
                )
        }

        @JvmStatic
        fun dAiDEX(msg: String) {
            outLogListener?.onLog(format.format(Date()) + ">" + msg) ?: Log.d(
                COMMON,
                msg
            )
        }

        /**
         * The English locale keeps the timestamp text independent of device settings, and
         * milliseconds follow a colon after the seconds.
         */
        private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH)

        @JvmStatic
        fun d(msg: String) {
            Log.d(COMMON, msg)
        }

        @JvmStatic
        fun localAndInner(msg: String) {
            outLogListener?.onLog(format.format(Date()) + ">" + msg) ?: Log.d(
                COMMON,
                msg
            )
            // Runs whichever branch above was taken; a null innerLogger drops this copy.
            innerLogger?.let { it(msg) }
        }


        @JvmStatic
        fun inner(msg: String) {
            innerLogger?.let { it(msg) }
        }

        /** Logcat cuts long lines, so a long message goes out in pieces of 3000 characters. */
        @JvmStatic
        fun longLog(msg: String) {
            msg.chunked(3000).forEach { d(it) }
        }

        /**
         * Public and settable by callers; while null, inner does nothing.
         */
        var innerLogger: ((String) -> Unit)? = null
    }
}
