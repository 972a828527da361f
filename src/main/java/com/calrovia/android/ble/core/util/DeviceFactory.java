/*
 * Builds BleDevice subclasses by reflection from a registry that maps device-type strings to
 * classes. A scanned device is matched by walking its advertised service UUIDs, asking
 * BleDeviceManager which device entry owns each service, and taking the class registered for that
 * entry's device type. A known MAC is matched through the device type cached in PreferenceCache.
 * Classes must be registered before any create call can succeed, and each subclass needs a public
 * constructor with the matching parameter list.
 */
package com.calrovia.android.ble.core.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.application.model.enums.DeviceSource;
import com.calrovia.android.ble.core.valueobject.DeviceInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceFactory {
    /**
     * A concurrent map lets registration and lookup run on different threads; keys are the
     * device-type strings used by the device entries and the preference cache.
     */
    private static Map<String, Class<? extends BleDevice>> classRegistry = new ConcurrentHashMap<>();

    /**
     * A later registration for the same type replaces the earlier class; ConcurrentHashMap rejects
     * null keys and values with NullPointerException.
     */
    public static void register(String deviceType, Class<? extends BleDevice> deviceClass) {
        classRegistry.put(deviceType, deviceClass);
    }

    public static BleDevice create(ScanResult result) {
        // Throws NullPointerException if the scan result has no scan record.
        List<UUID> uuids = DeviceInfo.parseGattServicesUuid(Objects.requireNonNull(result.getScanRecord()).getBytes());
        Class<? extends BleDevice> deviceClass = findClassByServices(uuids);
        if (deviceClass == null) return null;

        BleDevice bleDevice = null;
        try {
            bleDevice = deviceClass.getConstructor(ScanResult.class).newInstance(result);
            // Scan-built devices are stamped SEARCH, while MAC-built ones below are stamped
            // INITIALIZED.
            bleDevice.setDeviceSource(DeviceSource.SEARCH);
        } catch (Exception e) {
            com.calrovia.android.ble.core.log.Logger.e(com.calrovia.android.ble.core.log.LogCategory.NOR, "getConstructor[ScanResult] OR create Instance ERROR");
        }
        return bleDevice;
    }

    /**
     * Works only for MACs whose device type was stored earlier by PreferenceCache.cacheDeviceInfo.
     */
    public static BleDevice create(String mac) {
        Class<? extends BleDevice> deviceClass = findClassByDeviceType(PreferenceCache.getDeviceType(mac));
        if (deviceClass == null) return null;

        BleDevice bleDevice = null;
        try {
            bleDevice = deviceClass.getConstructor(String.class).newInstance(mac);
            bleDevice.setDeviceSource(DeviceSource.INITIALIZED);
        } catch (Exception e) {
            com.calrovia.android.ble.core.log.Logger.e(com.calrovia.android.ble.core.log.LogCategory.NOR, mac, "getConstructor[Mac] OR create Instance ERROR");
        }
        return bleDevice;
    }

    public static BleDevice create(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Class<? extends BleDevice> deviceClass = findClassByServices(DeviceInfo.parseGattServicesUuid(scanRecord));
        if (deviceClass == null) return null;

        BleDevice bleDevice = null;
        try {
            bleDevice = deviceClass.getConstructor(BluetoothDevice.class, int.class, byte[].class).newInstance(device, rssi, scanRecord);
            bleDevice.setDeviceSource(DeviceSource.SEARCH);
        } catch (Exception e) {
            com.calrovia.android.ble.core.log.Logger.e(com.calrovia.android.ble.core.log.LogCategory.NOR, device.getAddress(), "getConstructor[Mac] OR create Instance ERROR");
        }
        return bleDevice;
    }


    /**
     * UUID order decides the winner: the first service that maps to a registered class is used.
     */
    private static Class<? extends BleDevice> findClassByServices(List<UUID> uuids) {
        return Stream.of(Optional.ofNullable(uuids).orElse(Collections.<UUID>emptyList()))
                .filter(uuid -> uuid != null)
                .map(uuid -> findClassByService(uuid))
                .filter(deviceClass -> deviceClass != null)
                .findFirst()
                .orElse(null);
    }

    private static Class<? extends BleDevice> findClassByService(UUID uuid) {
        if(uuid == null)
        {
            return null;
        }
        // Several entries may share a service; the first one, in the entry map's iteration order,
        // that has a registered class wins.
        return Stream.of(BleDeviceManager.getDefaultManager().getDeviceEntries().entrySet())
                .filter(c -> c.getValue().getService().equals(uuid))
                .map(c -> classRegistry.get(c.getValue().getDeviceType()))
                .filter(deviceClass -> deviceClass != null)
                .findFirst().orElse(null);
    }

    private static Class<? extends BleDevice> findClassByDeviceType(String deviceType) {
        if(deviceType == null)
        {
            return null;
        }

        return classRegistry.get(deviceType);
    }

    /**
     * Reverse lookup by class identity; if one class is registered under several types, which key
     * comes back follows the map's iteration order.
     */
    public static String getDeviceType(Class<? extends BleDevice> deviceClass) {
        return Stream.of(classRegistry.entrySet())
                .filter(c -> c.getValue() == deviceClass)
                .map(c -> c.getKey())
                .findFirst()
                .orElse(null);
    }

}
