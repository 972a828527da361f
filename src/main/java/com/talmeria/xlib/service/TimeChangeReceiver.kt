package com.talmeria.xlib.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The time or time zone changed: the scan is restarted so records are read against the new clock.
 */
class TimeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        TimeChangeScanRestart()
    }
}
