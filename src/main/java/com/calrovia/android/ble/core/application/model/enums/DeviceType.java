/*
 * Maps device categories to their two-character ids and to the GATT services they advertise, and
 * finds the characteristics used to talk to each kind of device. Discovery code turns advertised
 * service UUIDs into a category through fromServices and fromService, which go through
 * GattServiceType.fromUuid and compare the result with each constant's service. Once a category is
 * known, the instance methods look up characteristics on a BleDevice's GATT attributes, using
 * either the UUIDs held by that category's GattServiceType or fixed notification and file-transfer
 * services.
 */
package com.calrovia.android.ble.core.application.model.enums;

import android.bluetooth.BluetoothGattCharacteristic;

import com.annimon.stream.Stream;
import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.serializer.GattServiceType;

import java.util.List;
import java.util.UUID;

public enum DeviceType {

    Bracelet("04", GattServiceType.PEDOMETER_SERVICE_UUID_A5),
    FatScale("02", GattServiceType.DEVICE_SERVICE_UUID_A6),
    BloodPressure("08", GattServiceType.DEVICE_A6_SERVICE_UUID_BP),
    SKIP_ROPE("16", GattServiceType.DEVICE_A7_SERVICE_UUID),
    MEDICINE_BOX("32", GattServiceType.DEVICE_A8_SERVICE_UUID),
    /**
     * UNKNOWN has no service, so fromService never returns it through a match, and the instance
     * methods that read serviceUuid throw NullPointerException on it.
     */
    UNKNOWN("00", null);

    private String id;
    private GattServiceType serviceUuid;

    DeviceType(String id, GattServiceType serviceUuid) {
        this.id = id;
        this.serviceUuid = serviceUuid;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null, not UNKNOWN, when no constant has the given id; a null id also yields null,
     * because equals is called on each constant's id.
     */
    public static DeviceType fromId(String id) {
        return Stream.of(DeviceType.values()).filter(type -> type.id.equals(id)).findFirst().orElse(null);
    }
    /**
     * Walks the UUIDs in list order, skipping nulls, and returns the first one that resolves to a
     * known type; for example [null, an unrelated UUID, the SKIP_ROPE service] gives SKIP_ROPE. A
     * null or empty list gives UNKNOWN.
     */
    public static DeviceType fromServices(List<UUID> uuid) {
        if(uuid==null || uuid.size()==0)
        {
            return UNKNOWN;
        }
        DeviceType deviceType;
        for (UUID item: uuid) {
            if(item == null){
                continue;
            }
            deviceType = fromService(item);
            if(deviceType != UNKNOWN){
                return deviceType;
            }
        }

        return UNKNOWN;
    }

    public static DeviceType fromService(UUID uuid) {
        if(uuid == null){
            return UNKNOWN;
        }
        // Two steps: the raw UUID must first be a known GattServiceType, then some constant must
        // carry that exact service.
        final GattServiceType serviceUUID = GattServiceType.fromUuid(uuid);
        if(serviceUUID == null){
            return UNKNOWN;
        }
        for (DeviceType value : DeviceType.values()) {
            if(serviceUUID.equals(value.serviceUuid)){
                return value;
            }
        }
        return UNKNOWN;
    }

    public BluetoothGattCharacteristic getWriteCharacteristicUuid(BleDevice bleDevice) {
        return bleDevice.getBluetoothGattAttributes().getWriteCharacteristicByUUid(this.serviceUuid.getWriteCharacteristic());
    }

    public BluetoothGattCharacteristic getAckUuid(BleDevice bleDevice) {
        return bleDevice.getBluetoothGattAttributes().getWriteCharacteristicByUUid(this.serviceUuid.getWriteNoResponseCharacteristic());
    }

    public List<String> getEnableUUids() {
        return this.serviceUuid.getEnableCharacteristic();
    }

    public List<String> getReadUuids() {
        return this.serviceUuid.getReadCharacteristic();
    }
    public BluetoothGattCharacteristic getOtherWriteCharacteristic(BleDevice bleDevice) {
        return bleDevice.getBluetoothGattAttributes().getWriteCharacteristicByUUid(this.serviceUuid.getOtherWriteCharacteristic());
    }
    /**
     * Uses a fixed notification service whatever this constant is, so the result is the same for
     * every type.
     */
    public BluetoothGattCharacteristic getANCSWriteCharacteristic(BleDevice bleDevice){
        return bleDevice.getBluetoothGattAttributes().getWriteCharacteristicByUUid(GattServiceType.PEDOMETER_ANCS_SERVICE_UUID.getWriteCharacteristic());
    }
    /**
     * Both file-transport lookups use the fixed DFU service rather than this constant's own
     * service.
     */
    public BluetoothGattCharacteristic getFileTransportCharacteristic(BleDevice bleDevice){
        return bleDevice.getBluetoothGattAttributes().getWriteCharacteristicByUUid(GattServiceType.PEDOMETER_SERVICE_UUID_A5_DFU.getWriteCharacteristic());
    }
    public BluetoothGattCharacteristic getFileTransportNoResCharacteristic(BleDevice bleDevice){
        return bleDevice.getBluetoothGattAttributes().getWriteCharacteristicByUUid(GattServiceType.PEDOMETER_SERVICE_UUID_A5_DFU.getWriteNoResponseCharacteristic());
    }
}
