/*
 * Holds what is known about one BLE device: name, address and signal strength from a scan,
 * identity and version strings, battery and display settings. The scan-based constructors also
 * read a register status out of the manufacturer-specific advertising record. The MAC-only
 * constructor restores name, protocol, type and id from PreferenceCache. Setting the device id
 * also derives the serial number, ctei is written to and read back from PreferenceCache under the
 * MAC, and getBindCode picks a manual or automatic code from the device name.
 */
package com.calrovia.android.ble.core.valueobject;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.annimon.stream.Optional;
import com.calrovia.android.ble.core.application.model.Battery;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.util.DeviceSnUtils;
import com.calrovia.android.ble.core.util.PreferenceCache;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 扫描结果数据
 */
public class DeviceInfo implements Serializable {

    /**
     * Device names, matched exactly, that getBindCode treats as manual binding.
     */
    private static final List<String> MANUAL_BIND_DEVICES = Arrays.asList(
            "HR6",
            "Mambo Watch 1",
            "Mambo Watch 2",
            "LS456-B1",
            "LS460-B1",
            "LS460-B2",
            "LS460-B3"
    );

    private String deviceName;

    private String mac;

    private int rSSI;

    private String deviceId;

    private String sn;

    private String modelNumber;

    private String softwareVersion;

    private String hardwareVersion;

    private String manufactureName;

    private String manufactureId;

    /**
     * Defaults to 1, the same value getRegisterStatus returns when no matching advertising record
     * is found.
     */
    private int registerStatus = 1;

    /**
     * 协议类型
     */
    private String protocolType;
    /**
     * 设备类型
     */
    private String deviceType;

    private String randomNumber;

    /**
     * 拨盘
     */
    List<String> dialPlaces;

    private Battery battery;

    private boolean readed = false;

    /**
     * 设备图片url
     */
    private String imgUrl;

    /**
     * Kept on the object; getCtei falls back to PreferenceCache while this is null.
     */
    private String ctei;

    /**
     * 设备单位
     */
    private int unit;

    @Override
    public String toString() {
        // ctei is read through getCtei, so its value may come from PreferenceCache.
        return "DeviceInfo(deviceName=" + this.getDeviceName() + ", mac=" + this.getMac() + ", rSSI=" + this.getRSSI() + ", deviceId=" + this.getDeviceId() + ", sn=" + this.getSn() + ", modelNumber=" + this.getModelNumber() + ", softwareVersion=" + this.getSoftwareVersion() + ", hardwareVersion=" + this.getHardwareVersion() + ", manufactureName=" + this.getManufactureName() + ", registerStatus=" + this.getRegisterStatus() + ", manufactureId=" + this.getManufactureId() + ", protocolType=" + this.getProtocolType() + ", deviceType=" + this.getDeviceType() + ", randomNumber=" + this.getRandomNumber() + ", dialPlaces=" + this.getDialPlaces() + ", battery=" + this.getBattery() + ", readed=" + this.isReaded() + ", imgUrl=" + this.getImgUrl() + ", ctei=" + this.getCtei() + ", unit=" + this.getUnit() + ")";
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getMac() {
        return this.mac;
    }

    public int getRSSI() {
        return this.rSSI;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getSn() {
        return this.sn;
    }

    public String getModelNumber() {
        return this.modelNumber;
    }

    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    public String getHardwareVersion() {
        return this.hardwareVersion;
    }

    public String getManufactureName() {
        return this.manufactureName;
    }

    public DeviceInfo() {
    }

    public DeviceInfo(BluetoothDevice device, int rssi, byte[] scanData) {
        this.deviceName = device.getName();
        this.mac = device.getAddress();
        this.rSSI = rssi;
        // Register status is read from the raw advertising bytes of this scan.
        this.registerStatus = getRegisterStatus(scanData);
        parseGattServicesUuid(scanData);
    }

    public DeviceInfo(ScanResult scanResult) {
        this.deviceName = scanResult.getDevice().getName();
        this.mac = scanResult.getDevice().getAddress();
        this.rSSI = scanResult.getRssi();
        this.registerStatus = getRegisterStatus(scanResult.getScanRecord().getBytes());
        parseGattServicesUuid(scanResult.getScanRecord().getBytes());
    }

    public DeviceInfo(String mac) {
        this.mac = mac;
        // Restores a device seen before from values cached by MAC; fields that are not cached keep
        // their defaults.
        this.deviceName = PreferenceCache.getDeviceName(mac);
        this.protocolType = PreferenceCache.getProtocolType(mac);
        this.deviceType = PreferenceCache.getDeviceType(mac);
        // Goes through setDeviceId so that the serial number is derived as well.
        this.setDeviceId(PreferenceCache.getDeviceId(mac));
    }

    public int getRegisterStatus() {
        return this.registerStatus;
    }

    public String getManufactureId() {
        return this.manufactureId;
    }

    public String getProtocolType() {
        return this.protocolType;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getRandomNumber() {
        return this.randomNumber;
    }

    public List<String> getDialPlaces() {
        return this.dialPlaces;
    }

    public Battery getBattery() {
        return this.battery;
    }

    public boolean isReaded() {
        return this.readed;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getUnit() {
        return this.unit;
    }

    public void setBattery(Battery battery) {
        this.battery = battery;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDialPlaces(List<String> dialPlaces) {
        this.dialPlaces = dialPlaces;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufactureId(String manufactureId) {
        this.manufactureId = manufactureId;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setRSSI(int rSSI) {
        this.rSSI = rSSI;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // sn always follows the id, converted by DeviceSnUtils.
        this.sn = DeviceSnUtils.converDeviceIdToDeviceSNFor16Digits(deviceId);
    }

    /**
     * 判断是否为注册的广播数据
     *
     * @param payload 广播数据
     */
    private int getRegisterStatus(byte[] payload) {
        // Walks advertising structures: a length byte that counts the type byte and the data, then
        // the type byte, then length minus 1 data bytes; a zero length marks the end.
        byte status = 1;
        for (int i = 0; i < payload.length - 2; ) {
            int length = payload[i++] & 0xFF;
            if (length == 0x00) {
                break;
            }
            byte type = payload[i++];
            // In a manufacturer-specific record (type 0xFF) of at least 11 bytes, the fifth data
            // byte is the status: for 0B FF d0 d1 d2 d3 d4 the result is d4, and a later matching
            // record overrides an earlier one.
            if (type == (byte) 0xFF && length >= 0x0B && i + 4 < payload.length) {
                status = payload[i + 4];
            }
            // Skips the data, since i already points past the type byte.
            i += length - 1;
        }
        return status;
    }

    /**
     * 获取广播数据中的uuid列表
     *
     * @param advertisedData
     */
    public static List<UUID> parseGattServicesUuid(byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<>();
        try {
            // Little-endian order matches how advertising data stores UUID bytes.
            ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
            while (buffer.remaining() > 2) {
                byte length = buffer.get();
                // A zero length ends the meaningful part of the record.
                if (length == 0)
                    break;

                byte type = buffer.get();
                //判断广播数据类型
                switch (type) {
                    case 0x02:
                    case 0x03:
                        // 16-bit UUID
                        while (length >= 2) {
                            uuids.add(
                                    UUID.fromString(String.format(
                                            "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                            length -= 2;
                        }
                        break;
                    case 0x06:
                    case 0x07:
                        // 128-bit UUID
                        while (length >= 16) {
                            // The 16 bytes are stored in reverse order, so the low half is read
                            // first.
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            uuids.add(new UUID(msb, lsb));
                            length -= 16;
                        }
                        break;
                    // Other types skip their data, length minus the type byte; the cast makes the
                    // call bind to Buffer.position(int) whichever JDK compiled the code.
                    default:
                        ((Buffer) buffer).position(buffer.position() + length - 1);
                        break;
                }
            }
        } catch (Exception e) {
            // A truncated record throws from the buffer, and the UUIDs parsed before that point
            // are still returned.
            Logger.i(LogCategory.NOR, Optional.ofNullable(e.getMessage()).orElse("NPE"));
        }
        return uuids;
    }

    public String getCtei() {
        // Falls back to the value cached under the MAC plus "_ctei" when none was set on this
        // object.
        return this.ctei == null ? PreferenceCache.getString(mac + "_ctei") : this.ctei;
    }

    public void setCtei(String ctei) {
        this.ctei = ctei;
        // Writes through to the cache, so mac must be set first for later reads to find this key.
        PreferenceCache.putString(mac + "_ctei", ctei);
    }

    /**
     * 当前设备的绑定码，手动绑定返回 0x05，自动绑定返回 0x03
     *
     * @return
     */
    public byte getBindCode() {
        // Exact, case-sensitive match against the list; a null or unlisted name gets the automatic
        // code.
        if (MANUAL_BIND_DEVICES.contains(this.deviceName)) {
            return 0x05; // 手动绑定
        }
        return 0x03; // 自动绑定
    }
}
