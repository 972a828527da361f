package com.veltefen.xuser.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent

object BleUtil {

    /** True when the device has a Bluetooth adapter and it is on. */
    @JvmStatic
    fun isBleEnable(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true

    /** Asks the user to switch Bluetooth on; the answer comes to onActivityResult with requestCode. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun enableBluetooth(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode)
    }
}
