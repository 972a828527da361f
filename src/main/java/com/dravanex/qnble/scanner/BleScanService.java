package com.dravanex.qnble.scanner;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 扫描服务。Several callers share one BLE scan, each under its own scan id; the scan stops when
 * the last id is stopped. Results and scan state go out as local broadcasts: action_device_appear
 * (extra_device_appear), action_start_scan, action_stop_scan, action_scan_fail
 * (extra_scan_fail_type).
 */
public class BleScanService extends Service {

    private static final String TAG = "BleScanService";

    private static BleScanService instance;

    private final Set<String> scanIds = new CopyOnWriteArraySet<>();

    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            String name = result.getDevice().getName();
            if (name == null && result.getScanRecord() != null) {
                name = result.getScanRecord().getDeviceName();
            }
            ScanResult scanResult = new ScanResult(result.getDevice().getAddress(), name, result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            Intent intent = new Intent("action_device_appear");
            intent.putExtra("extra_device_appear", scanResult);
            LocalBroadcastManager.getInstance(BleScanService.this).sendBroadcast(intent);
        }

        @Override
        public void onScanFailed(int errorCode) {
            QNLogUtils.logAndWrite(TAG, "onScanFailed:" + errorCode);
            scanIds.clear();
            scanner = null;
            Intent intent = new Intent("action_scan_fail");
            intent.putExtra("extra_scan_fail_type", errorCode);
            LocalBroadcastManager.getInstance(BleScanService.this).sendBroadcast(intent);
        }
    };

    public static boolean start(Context context) {
        if (instance != null) {
            return true;
        }
        try {
            return context.startService(new Intent(context, BleScanService.class)) != null;
        } catch (Exception e) {
            QNLogUtils.logAndWrite(TAG, "start fail:" + e.getMessage());
            return false;
        }
    }

    public static void startScan(Context context, String scanId) {
        send(context, "action_start_scan", scanId);
    }

    public static void stopScan(Context context, String scanId) {
        send(context, "action_stop_scan", scanId);
    }

    private static void send(Context context, String action, String scanId) {
        if (instance != null) {
            instance.handle(action, scanId);
            return;
        }
        Intent intent = new Intent(context, BleScanService.class);
        intent.setAction(action);
        intent.putExtra("extra_scan_id", scanId);
        try {
            context.startService(intent);
        } catch (Exception e) {
            QNLogUtils.logAndWrite(TAG, "send fail:" + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServiceUtils.setRunning(this, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            handle(intent.getAction(), intent.getStringExtra("extra_scan_id"));
        }
        return START_NOT_STICKY;
    }

    private void handle(String action, String scanId) {
        if ("action_start_scan".equals(action)) {
            scanIds.add(String.valueOf(scanId));
            if (scanner == null) {
                BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(this);
                if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
                    scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
                    return;
                }
                scanner = adapter.getBluetoothLeScanner();
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanConfigManager.getInstance().getConfig().getScanMode()).build();
                scanner.startScan(null, settings, scanCallback);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_start_scan"));
        } else if ("action_stop_scan".equals(action)) {
            scanIds.remove(String.valueOf(scanId));
            if (scanIds.isEmpty() && scanner != null) {
                try {
                    scanner.stopScan(scanCallback);
                } catch (Exception e) {
                    QNLogUtils.logAndWrite(TAG, "stopScan fail:" + e.getMessage());
                }
                scanner = null;
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_stop_scan"));
            }
        }
    }

    @Override
    public void onDestroy() {
        handle("action_stop_scan", null);
        scanIds.clear();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
        ServiceUtils.setRunning(this, false);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
