package com.dravanex.scale.measure.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;

/**
 * 向广播秤广播设置（单位）：厂商数据为秤的 MAC（6 字节）、型号（2 字节）与秤的单位码
 */
public class BroadcastAdvertiser {

    private static final int COMPANY_ID = 0xFFFF;

    private static final BroadcastAdvertiser instance = new BroadcastAdvertiser();

    public static BroadcastAdvertiser getInstance() {
        return instance;
    }

    public boolean startAdvertise(Context context, String mac, String modelId, int unit, AdvertiseCallback callback) {
        BluetoothLeAdvertiser advertiser = advertiser(context);
        if (advertiser == null || mac == null) {
            return false;
        }
        String hex = mac.replace(":", "") + (modelId == null ? "0000" : modelId);
        byte[] payload = new byte[hex.length() / 2 + 1];
        for (int i = 0; i < payload.length - 1; i++) {
            payload[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        payload[payload.length - 1] = (byte) unit;
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(false).build();
        AdvertiseData data = new AdvertiseData.Builder().addManufacturerData(COMPANY_ID, payload).build();
        try {
            advertiser.startAdvertising(settings, data, callback);
            return true;
        } catch (Exception e) {
            QNLogUtils.logAndWrite("BroadcastAdvertiser", "startAdvertise fail:" + e.getMessage());
            return false;
        }
    }

    public boolean stopAdvertise(Context context, AdvertiseCallback callback) {
        BluetoothLeAdvertiser advertiser = advertiser(context);
        if (advertiser == null) {
            return false;
        }
        advertiser.stopAdvertising(callback);
        return true;
    }

    private BluetoothLeAdvertiser advertiser(Context context) {
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(context);
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
    }
}
