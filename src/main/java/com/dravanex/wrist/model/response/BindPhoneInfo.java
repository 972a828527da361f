/*
 * Adds two id strings to the fields of BaseResponseData and passes both through Parcel.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BindPhoneInfo extends BaseResponseData {

    /**
     * 上次绑定的手机id
     */
    private String lastBindId;
    /**
     * 本次绑定的手机id
     */
    private String curBindId;

    public BindPhoneInfo() {
    }

    /**
     * The parent reads its fields first, and then the two ids follow. This order mirrors
     * writeToParcel, which also calls the parent first.
     */
    protected BindPhoneInfo(Parcel in) {
        super(in);
        lastBindId = in.readString();
        curBindId = in.readString();
    }

    /**
     * Declared here so that unparcelling as this type calls the constructor that reads the two
     * extra ids.
     */
    public static final Parcelable.Creator<BindPhoneInfo> CREATOR = new Parcelable.Creator<BindPhoneInfo>() {
        @Override
        public BindPhoneInfo createFromParcel(Parcel in) {
            return new BindPhoneInfo(in);
        }

        @Override
        public BindPhoneInfo[] newArray(int size) {
            return new BindPhoneInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCurBindId() {
        return curBindId;
    }

    public String getLastBindId() {
        return lastBindId;
    }

    public void setCurBindId(String curBindId) {
        this.curBindId = curBindId;
    }

    public void setLastBindId(String lastBindId) {
        this.lastBindId = lastBindId;
    }

    /**
     * Either id may be null. Parcel.writeString accepts null, and readString gives it back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(lastBindId);
        dest.writeString(curBindId);
    }
}
