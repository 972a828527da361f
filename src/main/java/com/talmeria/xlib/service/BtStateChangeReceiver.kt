package com.talmeria.xlib.service

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Bluetooth was switched back on: the scan is restarted.
 */
class BtStateChangeReceiver : BroadcastReceiver() {

    fun register(context: Context?) {
        context?.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            RestartBleScan()
        }
    }
}
