/*
 * Holds five integer readings about the firmware and device, carries them between Android
 * components through Parcel, and formats them for logging. It builds no command bytes, and all
 * five fields start at 0 in a new object.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 固件版本信息
 */
public class WristInfo implements Parcelable {
    private int bleVersion;
    private int wristVersion;
    private int batteryInfo;
    private int companyCode;
    private int code;

    /**
     * Reads the five ints in the order writeToParcel writes them. Both sides must change together,
     * or values would land in the wrong fields with no error.
     */
    protected WristInfo(Parcel in) {
        bleVersion = in.readInt();
        wristVersion = in.readInt();
        batteryInfo = in.readInt();
        companyCode = in.readInt();
        code = in.readInt();
    }

    public WristInfo() {
    }

    public static final Creator<WristInfo> CREATOR = new Creator<WristInfo>() {
        @Override
        public WristInfo createFromParcel(Parcel in) {
            return new WristInfo(in);
        }

        @Override
        public WristInfo[] newArray(int size) {
            return new WristInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBatteryInfo() {
        return batteryInfo;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public int getCode() {
        return code;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public int getWristVersion() {
        return wristVersion;
    }

    public void setBatteryInfo(int batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }

    public void setWristVersion(int wristVersion) {
        this.wristVersion = wristVersion;
    }

    /**
     * Lists all five fields in declaration order, which is the same order used for the parcel.
     */
    @Override
    public String toString() {
        return "WristInfo{" +
                "bleVersion=" + bleVersion +
                ", wristVersion=" + wristVersion +
                ", batteryInfo=" + batteryInfo +
                ", companyCode=" + companyCode +
                ", code=" + code +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written as a full int, so no range is lost here, unlike the byte casts in
        // the command builders of the other models.
        dest.writeInt(this.bleVersion);
        dest.writeInt(this.wristVersion);
        dest.writeInt(this.batteryInfo);
        dest.writeInt(this.companyCode);
        dest.writeInt(this.code);
    }
}
