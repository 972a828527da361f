package com.calrovia.android.ble.core.application;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;

import com.calrovia.android.ble.core.BleBroadcastReceiver;
import com.calrovia.android.ble.core.BleClient;
import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.application.model.enums.BindState;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.core.util.DeviceFactory;
import com.calrovia.android.ble.core.valueobject.DeviceInfo;
import com.calrovia.android.ble.device.fatscale.FatScale;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Descriptions: SDK 入口：初始化、搜索、绑定、回连已配对设备，测量数据交给 init 传入的 consumer
 */
public class BleDeviceManager {

    private static BleDeviceManager defaultManager;

    /**
     * Device modules by their API class; DeviceFactory matches advertised services against them.
     */
    private final Map<Class<?>, FatScale> deviceEntries = new ConcurrentHashMap<>();

    /**
     * Devices being connected or connected, by MAC.
     */
    private final Map<String, BleDevice> devices = new ConcurrentHashMap<>();

    /**
     * Devices found by the last search, by MAC; bind() takes them from here.
     */
    private final Map<String, BleDevice> searchedDevices = new ConcurrentHashMap<>();

    private final Set<String> bondedMacs = new CopyOnWriteArraySet<>();

    private final BleBroadcastReceiver bleBroadcastReceiver = new BleBroadcastReceiver();

    private boolean receiverRegistered;

    private Consumer<AbstractMeasureData> consumer;

    private Disposable searchDisposable;

    public static synchronized BleDeviceManager getDefaultManager() {
        if (defaultManager == null) {
            defaultManager = new BleDeviceManager();
        }
        return defaultManager;
    }

    /**
     * @param appId    应用 id
     * @param userId   用户 id
     * @param debug    是否输出日志
     * @param macs     已配对设备，初始化后自动回连
     * @param consumer 测量数据回调
     */
    public void init(Context context, String appId, String userId, boolean debug, List<String> macs, Consumer<AbstractMeasureData> consumer) {
        ApplicationContext.context = context.getApplicationContext();
        ApplicationContext.setParams("appId", appId);
        ApplicationContext.setParams("userId", userId);
        ApplicationContext.setParams("log", debug);
        if (!deviceEntries.containsKey(FatScale.class)) {
            deviceEntries.put(FatScale.class, new FatScale());
        }
        this.consumer = consumer;
        for (BleDevice device : devices.values()) {
            device.setConsumer(consumer);
        }
        if (!receiverRegistered) {
            ApplicationContext.context.registerReceiver(bleBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        }
        if (macs != null) {
            for (String mac : macs) {
                if (mac == null || mac.isEmpty() || devices.containsKey(mac)) {
                    continue;
                }
                addBondedMac(mac);
                bleBroadcastReceiver.add(mac);
            }
        }
        bleBroadcastReceiver.connect();
    }

    /**
     * 搜索设备，timeout 毫秒后停止；每个新设备的信息交给 consumer（主线程）
     */
    public void search(int timeout, Consumer<DeviceInfo> consumer) {
        stopSearch();
        searchDisposable = BleClient.getClient().search(timeout).subscribe(device -> {
            searchedDevices.put(device.getId(), device);
            consumer.accept(device.getDeviceInfo());
        }, error -> Logger.error(LogCategory.NOR, String.valueOf(error.getMessage())));
    }

    public void stopSearch() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    /**
     * 绑定搜索到的设备；结果经 bindReceiver 返回
     */
    public void bind(DeviceInfo deviceInfo, BindReceiver bindReceiver) {
        String mac = deviceInfo.getMac();
        BleDevice device = devices.get(mac);
        if (device == null) {
            device = searchedDevices.get(mac);
        }
        if (device == null) {
            device = DeviceFactory.create(mac);
            if (device != null && BluetoothAdapter.getDefaultAdapter() != null) {
                device.setBluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
            }
        }
        if (device == null) {
            bindReceiver.onReceiveBindState(BindState.FAILED);
            return;
        }
        device.setBinding(true);
        device.setBindReceiver(bindReceiver);
        attach(device);
        device.connect();
    }

    /**
     * Connects a device that the reconnect search found. A device already held for this MAC is
     * reused, so its state and callbacks stay.
     */
    public void connect(BleDevice found) {
        BleDevice device = devices.get(found.getId());
        if (device == null) {
            device = found;
            attach(device);
        }
        device.connect();
    }

    /**
     * 取得设备模块，如 FatScale.class
     */
    public <T> T getDevice(Class<T> clazz) {
        return clazz.cast(deviceEntries.get(clazz));
    }

    /**
     * The device held for this MAC, or null when it is not being connected.
     */
    public BleDevice getBleDevice(String mac) {
        return mac == null ? null : devices.get(mac);
    }

    public void addBondedMac(String mac) {
        bondedMacs.add(mac);
    }

    public BleBroadcastReceiver getBleBroadcastReceiver() {
        return bleBroadcastReceiver;
    }

    public Map<Class<?>, FatScale> getDeviceEntries() {
        return deviceEntries;
    }

    /**
     * 释放资源：停止搜索与回连，断开所有设备
     */
    public void releaseResource() {
        stopSearch();
        bleBroadcastReceiver.clear();
        for (BleDevice device : devices.values()) {
            device.disconnect();
        }
        devices.clear();
        searchedDevices.clear();
        if (receiverRegistered) {
            try {
                ApplicationContext.context.unregisterReceiver(bleBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                Logger.error(LogCategory.NOR, String.valueOf(e.getMessage()));
            }
            receiverRegistered = false;
        }
        consumer = null;
    }

    private void attach(BleDevice device) {
        if (device.getBindReceiver() == null) {
            device.setBindReceiver(state -> Logger.info(LogCategory.NOR, device.getId(), "login result: " + state));
        }
        device.setConsumer(consumer);
        device.setConnectionStatusReceivers((mac, state) -> Logger.info(LogCategory.NOR, mac, "connection state: " + state));
        devices.put(device.getId(), device);
    }
}
