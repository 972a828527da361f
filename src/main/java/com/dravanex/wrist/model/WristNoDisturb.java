package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 勿扰模式：开关与起止时间，getDisturbCmd 序列化为 5 字节指令数据
 */
public class WristNoDisturb implements Parcelable {

    private boolean enable;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public WristNoDisturb() {
    }

    protected WristNoDisturb(Parcel in) {
        enable = in.readByte() != 0;
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
    }

    /**
     * enable (1/0), start hour, start minute, end hour, end minute
     */
    public ArrayList<Byte> getDisturbCmd() {
        ArrayList<Byte> list = new ArrayList<>();
        list.add((byte) (enable ? 1 : 0));
        list.add((byte) startHour);
        list.add((byte) startMinute);
        list.add((byte) endHour);
        list.add((byte) endMinute);
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WristNoDisturb> CREATOR = new Creator<WristNoDisturb>() {
        @Override
        public WristNoDisturb createFromParcel(Parcel in) {
            return new WristNoDisturb(in);
        }

        @Override
        public WristNoDisturb[] newArray(int size) {
            return new WristNoDisturb[size];
        }
    };
}
