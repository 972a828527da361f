package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;

/**
 * 设备连接服务基类：创建 BleManager，把连接事件以本地广播发出
 * (com.dravanex.ble.BROADCAST_CONNECTION_STATE with EXTRA_CONNECTION_STATE 1 connected,
 * 0 disconnected; BROADCAST_SERVICES_DISCOVERED; DEVICE_READY; BROADCAST_ERROR).
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {

    private static final String TAG = "BleProfileService";

    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";

    protected String mDeviceAddress;

    protected boolean mConnected;

    private BleManager bleManager;

    protected abstract BleManager initializeManager();

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceUtils.setRunning(this, true);
        bleManager = initializeManager();
        bleManager.setGattCallbacks(this);
    }

    /**
     * Connects to mDeviceAddress, which the subclass sets from the intent before calling this.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(this);
        if (mDeviceAddress != null && adapter != null && adapter.isEnabled()) {
            bleManager.connect(adapter.getRemoteDevice(mDeviceAddress));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        ServiceUtils.setRunning(this, false);
        super.onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        mConnected = true;
        sendConnectionState(1);
    }

    @Override
    public void onDeviceDisconnected() {
        mConnected = false;
        sendConnectionState(0);
    }

    @Override
    public void onDeviceReady() {
        Intent discovered = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        discovered.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(discovered);
        Intent ready = new Intent("com.dravanex.ble.DEVICE_READY");
        ready.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(ready);
    }

    @Override
    public void onError(String message, int errorCode) {
        QNLogUtils.logAndWrite(TAG, "onError:" + message + ";" + errorCode);
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 解除系统配对
     */
    protected boolean removeBond(BluetoothDevice device) {
        try {
            return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            QNLogUtils.logAndWrite(TAG, "removeBond fail:" + e.getMessage());
            return false;
        }
    }

    private void sendConnectionState(int state) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
