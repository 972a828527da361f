package com.calrovia.android.ble.core.serializer;

import com.calrovia.android.ble.core.valueobject.DeviceInfo;

import java.util.List;

/**
 * Descriptions: 测量数据基类，由命令的 payload 解码得到
 */
public abstract class AbstractMeasureData {

    private String id;

    private DeviceInfo deviceInfo;

    /**
     * 设备端 UTC 时间戳（秒）
     */
    protected long utc;

    public abstract void decode(byte[] data);

    /**
     * 该数据对应的命令
     */
    public abstract List<Command> getCommand();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
