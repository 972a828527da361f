package com.calrovia.android.ble.core.serializer.action;

import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.serializer.frame.Packet;

/**
 * Descriptions: 命令动作；packet 为触发它的数据包，由 App 主动发起时为 null
 */
public interface Action<D extends BleDevice> {

    void doAction(Packet packet, D device);
}
