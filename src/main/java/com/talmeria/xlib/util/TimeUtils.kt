package com.talmeria.xlib.util

object TimeUtils {
    val currentMillis: Long
        get() = System.currentTimeMillis()
}
