package com.talmeria.xlib.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {

    @Suppress("DEPRECATION")
    fun isNetAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
