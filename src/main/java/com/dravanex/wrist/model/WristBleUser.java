/*
 * Holds the user's body data and birth date and carries them through Parcel. It also packs height,
 * weight, gender and birth date into the byte list for the device's user settings command. userId
 * goes only through the parcel and is not part of the command.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 用户信息
 * */
public class WristBleUser implements Parcelable {
    private int height;//身高
    private double weight;//体重
    private Date birthday;//出生日期
    private int gender;//性别
    private String userId;//用户Id

    public WristBleUser() {
    }

    /**
     * Mirrors writeToParcel's order (height, birthday, gender, userId, weight), which differs from
     * the field declarations. A -1 in the birthday slot means null.
     */
    protected WristBleUser(Parcel in) {
        this.height = in.readInt();
        long tmpBirthday = in.readLong();
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        this.gender = in.readInt();
        this.userId = in.readString();
        this.weight = in.readDouble();
    }

    public static final Creator<WristBleUser> CREATOR = new Creator<WristBleUser>() {
        @Override
        public WristBleUser createFromParcel(Parcel in) {
            return new WristBleUser(in);
        }

        @Override
        public WristBleUser[] newArray(int size) {
            return new WristBleUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Produces eight bytes: height, two weight bytes, gender, two year bytes, month and day.
     * Height is cast to byte, so only its low 8 bits go out.
     */
    public ArrayList<Byte> getUserSettingsCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) height);

        // Weight is sent in tenths and truncated, not rounded, so 65.57 becomes 655. The two bytes
        // from int2Bytes are added element 1 first, then element 0.
        byte[] bytes = ConvertUtils.int2Bytes((int) (weight * 10), 2);
        cmd.add(bytes[1]);
        cmd.add(bytes[0]);

        // Gender 0 is sent as 1, and any other value is sent as 0.
        cmd.add((byte) (gender == 0 ? 1 : 0));
        Date d = birthday;
        if (d == null) {
            // With no birthday set, today's date is sent instead.
            d = new Date();
        }

        // Date.getYear counts from 1900, so 1900 is added back to get the full year; for example,
        // 95 becomes 1995.
        byte[] b = ConvertUtils.int2Bytes(d.getYear() + 1900, 2);
        cmd.add(b[1]);
        cmd.add(b[0]);
        // Date.getMonth is zero-based, so January goes out as 0. getDate is the day of the month,
        // 1 to 31.
        cmd.add((byte) d.getMonth());
        cmd.add((byte) d.getDate());

        return cmd;
    }

    public double getWeight() {
        return weight;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeInt(this.gender);
        dest.writeString(this.userId);
        dest.writeDouble(this.weight);
    }

}
