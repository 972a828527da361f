package com.veltefen.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/**
 * Stand-in device (built with the tests, where Robolectric is at hand; a start run puts it in range): a device that
 * advertises its name (and, if given, manufacturer data) to every running legacy LE scan
 * (BluetoothAdapter.startLeScan) over Robolectric's Bluetooth shadows, every 100 ms.
 */
public final class LegacyAdvertiser {

    private LegacyAdvertiser() {
    }

    /** Advertises the record that a device of this name sends: flags, then its complete local name. */
    public static BluetoothDevice advertise(String mac, String name) {
        byte[] bytes = name.getBytes();
        return advertise(mac, name, ByteBuffer.allocate(5 + bytes.length).put(new byte[]{2, 0x01, 0x06})
                .put((byte) (bytes.length + 1)).put((byte) 0x09).put(bytes).array());
    }

    public static BluetoothDevice advertise(String mac, String name, byte[] record) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
                    callback.onLeScan(device, -55, record);
                }
                handler.postDelayed(this, 100);
            }
        });
        return device;
    }
}
