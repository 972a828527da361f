package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 把测量事件以本地广播发给 SDK 的接收器：测量状态（BROADCAST_CONNECTION_STATE）、实时体重、
 * 测量结果与存储数据，均带秤的 MAC
 */
public class MeasureManager {

    private static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";

    private final Context context;
    private String mac;

    public MeasureManager(String mac, Context context) {
        this.mac = mac;
        this.context = context.getApplicationContext();
    }

    public void updateMac(String mac) {
        this.mac = mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void onError(String msg, int code) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mac);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", msg);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", code);
        send(intent);
    }

    public void onMeasureStateChange(int state) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mac);
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state);
        send(intent);
    }

    public void onGetRealTimeWeight(double weight, double weightLevel) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mac);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        send(intent);
    }

    public void onGetData(ScaleMeasuredBean bean) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mac);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean);
        send(intent);
    }

    public void onGetStoreData(List<ScaleMeasuredBean> dataList) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mac);
        intent.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", new ArrayList<>(dataList));
        send(intent);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
