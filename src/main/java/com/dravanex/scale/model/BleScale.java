package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 要连接的秤：MAC、类别（120/121 为广播秤）、算法与型号
 */
public class BleScale implements Parcelable {

    private String mac;

    private int scaleCategory;

    private int algorithm;

    private String modelId;

    public BleScale() {
    }

    protected BleScale(Parcel in) {
        mac = in.readString();
        scaleCategory = in.readInt();
        algorithm = in.readInt();
        modelId = in.readString();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeInt(scaleCategory);
        dest.writeInt(algorithm);
        dest.writeString(modelId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };
}
