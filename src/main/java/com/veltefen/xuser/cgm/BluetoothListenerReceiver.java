package com.veltefen.xuser.cgm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltefen.xuser.utils.ToastUtils;

/**
 * Registered by the legacy patient home while it shows: when Bluetooth is switched off, the user learns that the
 * glucose sensor and the scales can no longer send their readings.
 */
public class BluetoothListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
            ToastUtils.show(context, "蓝牙未开启");
        }
    }
}
