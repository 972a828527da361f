package com.calrovia.android.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Descriptions: 回连驱动。Holds the MACs of paired devices waiting for a connection; connect()
 * searches for them and hands each one found to the manager, which connects it. Bluetooth being
 * switched on starts the search again.
 */
public class BleBroadcastReceiver extends BroadcastReceiver {

    private final Set<String> macs = new CopyOnWriteArraySet<>();

    private Disposable searching;

    public void add(String mac) {
        macs.add(mac);
    }

    public void remove(String mac) {
        macs.remove(mac);
    }

    public void connect() {
        if (searching != null && !searching.isDisposed()) {
            searching.dispose();
        }
        if (macs.isEmpty()) {
            return;
        }
        searching = BleClient.getClient().search(new ArrayList<>(macs))
                .subscribe(device -> {
                    remove(device.getId());
                    BleDeviceManager.getDefaultManager().connect(device);
                }, error -> Logger.error(LogCategory.NOR, String.valueOf(error.getMessage())));
    }

    public void clear() {
        macs.clear();
        if (searching != null && !searching.isDisposed()) {
            searching.dispose();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            Logger.info(LogCategory.NOR, "bluetooth on, connect paired devices");
            connect();
        }
    }
}
