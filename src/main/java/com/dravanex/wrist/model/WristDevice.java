/*
 * Carries a device's MAC address, Bluetooth name and internal model string between Android
 * components through Parcel, with plain accessors.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息
 * */
public class WristDevice implements Parcelable {
    private String mac;
    private String bleName;
    private String internalModel;
    private int version;

    public WristDevice() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: mac, bleName, internalModel.
     */
    protected WristDevice(Parcel in) {
        mac = in.readString();
        bleName = in.readString();
        internalModel = in.readString();
    }

    public static final Creator<WristDevice> CREATOR = new Creator<WristDevice>() {
        @Override
        public WristDevice createFromParcel(Parcel in) {
            return new WristDevice(in);
        }

        @Override
        public WristDevice[] newArray(int size) {
            return new WristDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBleName() {
        return bleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public String getMac() {
        return mac;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, because the strings are read back
        // purely by position and nothing checks which is which.
        dest.writeString(this.mac);
        dest.writeString(this.bleName);
        dest.writeString(this.internalModel);
    }
}
