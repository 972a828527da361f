package com.dravanex.qnble.scanner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描到的设备：MAC、名称、信号与广播数据，经本地广播 action_device_appear 传递
 */
public class ScanResult implements Parcelable {

    private final String mac;
    private final String name;
    private final int rssi;
    private final byte[] scanRecordBytes;

    public ScanResult(String mac, String name, int rssi, byte[] scanRecordBytes) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
        this.scanRecordBytes = scanRecordBytes == null ? new byte[0] : scanRecordBytes;
    }

    protected ScanResult(Parcel in) {
        mac = in.readString();
        name = in.readString();
        rssi = in.readInt();
        scanRecordBytes = in.createByteArray();
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanRecord getScanRecord() {
        return new ScanRecord(scanRecordBytes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecordBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    @Override
    public String toString() {
        return "ScanResult{mac=" + mac + ", name=" + name + ", rssi=" + rssi + "}";
    }
}
