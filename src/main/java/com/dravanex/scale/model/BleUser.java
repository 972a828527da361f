package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 测量用户：gender 1 男 0 女，athleteType 1 为运动员模式
 */
public class BleUser implements Parcelable {

    private String userId;

    private int height;

    private int gender;

    private java.util.Date birthday;

    private int athleteType;

    public BleUser() {
    }

    protected BleUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        long birthdayTime = in.readLong();
        birthday = birthdayTime == -1 ? null : new java.util.Date(birthdayTime);
        athleteType = in.readInt();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public java.util.Date getBirthday() {
        return birthday;
    }

    public void setBirthday(java.util.Date birthday) {
        this.birthday = birthday;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeInt(gender);
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeInt(athleteType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
