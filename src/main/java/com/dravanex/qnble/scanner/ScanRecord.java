package com.dravanex.qnble.scanner;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 广播数据：按 AD 结构（长度、类型、数据）解析服务 UUID、名称与厂商数据
 */
public class ScanRecord {

    private static final String BASE_UUID = "-0000-1000-8000-00805f9b34fb";

    private final byte[] bytes;
    private final List<ParcelUuid> serviceUuids = new ArrayList<>();
    private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();
    private String deviceName;

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
        parse();
    }

    private void parse() {
        int index = 0;
        while (index < bytes.length) {
            int length = bytes[index] & 0xFF;
            if (length == 0 || index + 1 + length > bytes.length) {
                break;
            }
            int type = bytes[index + 1] & 0xFF;
            int start = index + 2;
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    for (int i = 0; i + 1 < dataLength; i += 2) {
                        int value = (bytes[start + i] & 0xFF) | ((bytes[start + i + 1] & 0xFF) << 8);
                        serviceUuids.add(new ParcelUuid(UUID.fromString(String.format("%08x", value) + BASE_UUID)));
                    }
                    break;
                case 0x06:
                case 0x07:
                    for (int i = 0; i + 15 < dataLength; i += 16) {
                        long lsb = 0;
                        long msb = 0;
                        for (int j = 7; j >= 0; j--) {
                            lsb = (lsb << 8) | (bytes[start + i + j] & 0xFF);
                            msb = (msb << 8) | (bytes[start + i + 8 + j] & 0xFF);
                        }
                        serviceUuids.add(new ParcelUuid(new UUID(msb, lsb)));
                    }
                    break;
                case 0x08:
                case 0x09:
                    deviceName = new String(bytes, start, dataLength);
                    break;
                case 0xFF:
                    if (dataLength >= 2) {
                        int company = (bytes[start] & 0xFF) | ((bytes[start + 1] & 0xFF) << 8);
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(bytes, start + 2, data, 0, data.length);
                        manufacturerSpecificData.put(company, data);
                    }
                    break;
                default:
                    break;
            }
            index += length + 1;
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
