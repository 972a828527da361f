package com.calrovia.android.ble.core.valueobject;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.calrovia.android.ble.core.serializer.GattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Descriptions: 已发现服务中协议用到的特征。Reads and notification switches go out one at a time:
 * read() starts the next pending read and, once none is left, enable(); enable() switches on the
 * next pending notification. Each answers whether it started a GATT operation, and the device's
 * callbacks call them again when that operation completes.
 */
public class GattAttributes {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final GattService service;

    private BluetoothGatt gatt;

    private final List<BluetoothGattCharacteristic> waitForReads = new CopyOnWriteArrayList<>();

    private final List<BluetoothGattCharacteristic> waitForEnables = new CopyOnWriteArrayList<>();

    private final List<BluetoothGattCharacteristic> enabled = new CopyOnWriteArrayList<>();

    public GattAttributes(BluetoothGatt gatt, GattService service) {
        this.service = service;
        refresh(gatt);
    }

    /**
     * Collects the protocol's characteristics again from the gatt's discovered services.
     */
    public void refresh(BluetoothGatt gatt) {
        this.gatt = gatt;
        waitForReads.clear();
        waitForEnables.clear();
        enabled.clear();
        List<String> reads = service.getReadCharacteristic();
        if (reads != null) {
            for (String uuid : reads) {
                BluetoothGattCharacteristic characteristic = find(uuid);
                if (characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    waitForReads.add(characteristic);
                }
            }
        }
        List<String> enables = service.getEnableCharacteristic();
        if (enables != null) {
            for (String uuid : enables) {
                BluetoothGattCharacteristic characteristic = find(uuid);
                if (characteristic != null && characteristic.getDescriptor(CLIENT_CONFIG) != null) {
                    waitForEnables.add(characteristic);
                }
            }
        }
    }

    public boolean read() {
        while (!waitForReads.isEmpty()) {
            BluetoothGattCharacteristic characteristic = waitForReads.remove(0);
            if (gatt.readCharacteristic(characteristic)) {
                return true;
            }
        }
        return enable();
    }

    public boolean enable() {
        if (waitForEnables.isEmpty()) {
            return false;
        }
        return switchNotification(waitForEnables.get(0), true);
    }

    /**
     * Switches off the next notification that was switched on; false when none is left.
     */
    public boolean disable() {
        while (!enabled.isEmpty()) {
            if (switchNotification(enabled.remove(0), false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开或关闭特征的通知（支持 indicate 的用 indicate）
     */
    public void notify(BluetoothGattCharacteristic characteristic, boolean enable) {
        switchNotification(characteristic, enable);
    }

    private boolean switchNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        if (enable && !enabled.contains(characteristic)) {
            enabled.add(characteristic);
        }
        if (!enable) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Called once a switch was answered.
     */
    public void removeWaitEnables(BluetoothGattCharacteristic characteristic) {
        waitForEnables.remove(characteristic);
    }

    public List<BluetoothGattCharacteristic> getWaitForEnables() {
        return waitForEnables;
    }

    public BluetoothGattCharacteristic getWriteCharacteristicByUUid(String uuid) {
        return uuid == null ? null : find(uuid);
    }

    private BluetoothGattCharacteristic find(String uuid) {
        UUID target = UUID.fromString(uuid);
        List<BluetoothGattService> services = new ArrayList<>();
        BluetoothGattService own = gatt.getService(service.getUuid());
        if (own != null) {
            services.add(own);
        }
        services.addAll(gatt.getServices());
        for (BluetoothGattService gattService : services) {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(target);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }
}
