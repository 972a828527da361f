/*
 * Carries a caller's name and phone number between Android components through Parcel, with plain
 * getters and setters; nothing here builds device bytes.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 来电响铃信息
 */
public class WristCallPhone implements Parcelable {
    private String userName;//来电人名称
    private String userPhone;//来电号码

    public WristCallPhone() {

    }

    /**
     * Reads the name, then the number, in the same order writeToParcel writes them. Swapping
     * either side would exchange the two strings.
     */
    protected WristCallPhone(Parcel in) {
        userName = in.readString();
        userPhone = in.readString();
    }

    public static final Creator<WristCallPhone> CREATOR = new Creator<WristCallPhone>() {
        @Override
        public WristCallPhone createFromParcel(Parcel in) {
            return new WristCallPhone(in);
        }

        @Override
        public WristCallPhone[] newArray(int size) {
            return new WristCallPhone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, because Parcel.writeString accepts null and readString
        // returns it as null.
        dest.writeString(userName);
        dest.writeString(userPhone);
    }

    @Override
    public String toString() {
        return "WristCallPhone{" +
                "userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }
}
