package com.calrovia.android.ble.device.fatscale;

import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.application.model.enums.DeviceType;
import com.calrovia.android.ble.core.serializer.MeasureDataFactory;
import com.calrovia.android.ble.core.util.DeviceFactory;
import com.calrovia.android.ble.device.fatscale.command.ScaleGattService;
import com.calrovia.android.ble.device.fatscale.command.WifiScaleDevice;
import com.calrovia.android.ble.device.fatscale.model.WeightMeasureData;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiConnectState;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo;

import io.reactivex.functions.Consumer;

import java.util.UUID;

/**
 * 体脂秤模块：注册 A6 体脂秤的设备类与测量数据，并提供按 MAC 的 Wi-Fi 配网操作。
 * The Wi-Fi calls need the scale connected through BleDeviceManager; otherwise they throw.
 */
public class FatScale {

    public FatScale() {
        DeviceFactory.register(getDeviceType(), WifiScaleDevice.class);
        MeasureDataFactory.getInstance().register(WeightMeasureData.class);
    }

    /**
     * 广播中的服务 UUID
     */
    public UUID getService() {
        return ScaleGattService.PROTOCOL.getUuid();
    }

    public String getDeviceType() {
        return DeviceType.FatScale.getId();
    }

    /**
     * 让秤扫描 Wi-Fi，扫描结束时逐条回调
     */
    public void scanWifi(String mac, Consumer<WifiInfo> consumer) {
        device(mac).scanWifi(consumer);
    }

    /**
     * 让秤连接 bssid 指定的 Wi-Fi
     */
    public void configWifi(String mac, String password, byte[] bssid, int security, Consumer<WifiConnectState> consumer) {
        device(mac).configWifi(bssid, password, security, consumer);
    }

    public void getWifiConnectStatus(String mac, Consumer<WifiConnectState> consumer) {
        device(mac).getWifiConnectStatus(consumer);
    }

    private WifiScaleDevice device(String mac) {
        Object device = BleDeviceManager.getDefaultManager().getBleDevice(mac);
        if (!(device instanceof WifiScaleDevice)) {
            throw new IllegalStateException("fat scale " + mac + " is not connected");
        }
        return (WifiScaleDevice) device;
    }
}
