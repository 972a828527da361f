/*
 * Stand-in for the KH band SDK's Bluetooth entry: the band's protocol is not in the tree, so scan
 * and connect reach the stand-in bands in range (com.veltefen.stub.device.KhBand) instead of the
 * radio. Callbacks arrive on the main thread as the real SDK delivers them.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleCallbackWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.SPHelper;
import com.veltefen.stub.device.KhBand;

import java.util.HashSet;
import java.util.Set;

public class BluetoothLe {

    private static final long SCAN_REPEAT = 500;

    private static BluetoothLe instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Object scanToken = new Object();

    private Context context;

    private OnLeConnectListener connectListener;

    private int scanPeriod = 10000;

    private String scanAddress;

    private boolean scanning;

    private KhBand connected;

    public static synchronized BluetoothLe getDefault() {
        if (instance == null) {
            instance = new BluetoothLe();
        }
        return instance;
    }

    /**
     * code 1 when Bluetooth is on, 0 otherwise
     */
    public void init(Context context, BleCallbackWrapper callback) {
        this.context = context.getApplicationContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int code = adapter != null && adapter.isEnabled() ? 1 : 0;
        handler.post(() -> callback.complete(code, null));
    }

    public void setOnConnectListener(OnLeConnectListener listener) {
        this.connectListener = listener;
    }

    public void cleanConnectListenner() {
        this.connectListener = null;
    }

    public BluetoothLe setScanPeriod(int scanPeriod) {
        this.scanPeriod = scanPeriod;
        return this;
    }

    /**
     * Only this address is reported by the next scan.
     */
    public BluetoothLe setScanWithDeviceAddress(String address) {
        this.scanAddress = address;
        return this;
    }

    public BluetoothLe setReportDelay(int reportDelay) {
        return this;
    }

    /**
     * Reports each band in range once, checking every 500 ms, until the scan period ends.
     */
    public void startScan(Context context, OnLeScanListener listener) {
        stopScan();
        scanning = true;
        Set<String> reported = new HashSet<>();
        long end = android.os.SystemClock.uptimeMillis() + scanPeriod;
        Runnable scan = new Runnable() {
            @Override
            public void run() {
                if (!scanning) {
                    return;
                }
                for (KhBand band : KhBand.nearby()) {
                    if ((scanAddress == null || scanAddress.equalsIgnoreCase(band.getMac())) && reported.add(band.getMac())) {
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.getMac());
                        listener.onScanResult(device, -60, new ScanRecord(band.getName().getBytes()));
                    }
                }
                if (!scanning) {
                    return;
                }
                if (android.os.SystemClock.uptimeMillis() >= end) {
                    scanning = false;
                    listener.onScanCompleted();
                } else {
                    handler.postAtTime(this, scanToken, android.os.SystemClock.uptimeMillis() + SCAN_REPEAT);
                }
            }
        };
        handler.postAtTime(scan, scanToken, android.os.SystemClock.uptimeMillis());
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacksAndMessages(scanToken);
    }

    public void startConnect(BluetoothDevice device) {
        KhBand band = KhBand.find(device.getAddress());
        handler.post(() -> {
            if (connectListener == null) {
                return;
            }
            connectListener.onDeviceConnecting();
            if (band == null) {
                connectListener.onDeviceConnectFail(new ConnBleException("device " + device.getAddress() + " not found"));
                return;
            }
            connected = band;
            if (context != null) {
                SPHelper.saveBLEDevice(context, band.getMac());
            }
            connectListener.onDeviceConnected();
            connectListener.onServicesDiscovered(null);
        });
    }

    /**
     * The connected band, or null.
     */
    public KhBand getConnectedBand() {
        return connected;
    }

    public void clearDeviceCache() {
        scanAddress = null;
    }

    public void clearQueue() {
        handler.removeCallbacksAndMessages(BleSdkToken.COMMANDS);
    }

    /**
     * 断开连接
     */
    public void destroy() {
        if (connected != null) {
            connected = null;
            OnLeConnectListener listener = connectListener;
            if (listener != null) {
                handler.post(listener::onDeviceDisconnected);
            }
        }
    }

    public void close() {
        stopScan();
    }

    /**
     * Token of the posted command results, so clearQueue can drop the pending ones.
     */
    public enum BleSdkToken {
        COMMANDS
    }
}
