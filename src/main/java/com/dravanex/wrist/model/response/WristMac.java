/*
 * Pairs an address string with an int type and passes the pair through Parcel.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristMac implements Parcelable {
    private String mac;

    private int type;

    public WristMac() {
    }

    /**
     * Reads mac and then type, the same order writeToParcel writes them. A null mac comes back as
     * null.
     */
    protected WristMac(Parcel in) {
        mac = in.readString();
        type = in.readInt();
    }

    /**
     * Framework hook for rebuilding instances from a Parcel.
     */
    public static final Creator<WristMac> CREATOR = new Creator<WristMac>() {
        @Override
        public WristMac createFromParcel(Parcel in) {
            return new WristMac(in);
        }

        @Override
        public WristMac[] newArray(int size) {
            return new WristMac[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keep this order matched with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeInt(type);
    }
}
