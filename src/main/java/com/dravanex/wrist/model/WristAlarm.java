/*
 * Holds one wrist alarm: its slot number, on/off state, hour, minute and repeat bits. It moves the
 * alarm between Android components through Parcel and turns it into the byte list a device command
 * is built from. defaultWristAlarm gives an 08:00 alarm in slot 0, switched off, with every repeat
 * bit from 0x02 up to 0x80 set. getAlarmCmd folds the enable flag into the lowest bit of the
 * repeat byte, so weekFlag itself must keep bit 0 clear.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 闹钟信息
 */
public class WristAlarm implements Parcelable {
    private int numFlag;//闹钟序号
    private boolean enable;//是否开启闹钟
    private int hour;//闹钟时
    private int minute;//闹钟分
    private int weekFlag;//闹钟周期标记位，最低位用作开启标记

    public WristAlarm() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: int, byte, int, int, int.
     * Changing one side without the other shifts every later value.
     */
    protected WristAlarm(Parcel in) {
        numFlag = in.readInt();
        enable = in.readByte() != 0;
        hour = in.readInt();
        minute = in.readInt();
        weekFlag = in.readInt();
    }

    public static WristAlarm defaultWristAlarm() {
        WristAlarm wristAlarm = new WristAlarm();
        wristAlarm.setHour(8);
        wristAlarm.setMinute(0);
        wristAlarm.setNumFlag(0);
        wristAlarm.setEnable(false);
        // The seven bits ORed here give 0xFE, which is 254, and leave bit 0 free for the enable
        // flag.
        wristAlarm.setWeekFlag(0x02 | 0x04 | 0x08 | 0x10 | 0x20 | 0x40 | 0x80);
        return wristAlarm;
    }

    public static final Creator<WristAlarm> CREATOR = new Creator<WristAlarm>() {
        @Override
        public WristAlarm createFromParcel(Parcel in) {
            return new WristAlarm(in);
        }

        @Override
        public WristAlarm[] newArray(int size) {
            return new WristAlarm[size];
        }
    };

    /**
     * Builds a seven-byte record: slot, two fixed bytes, hour, minute, the repeat byte, and a
     * trailing zero. Each int is cast to byte, which keeps only its low 8 bits, so an hour of 300
     * would go out as 44.
     */
    public ArrayList<Byte> getAlarmCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) numFlag);
        cmd.add((byte) 0x55);
        cmd.add((byte) 0x00);
        cmd.add((byte) hour);
        cmd.add((byte) minute);
        // Adding 1 sets bit 0 only while weekFlag has it clear. The default 254 becomes 255 when
        // enabled, which is byte -1, but a weekFlag of 255 plus 1 gives 256, which casts to 0.
        cmd.add((byte) (weekFlag + (enable ? 1 : 0)));
        cmd.add((byte) 0x00);

        return cmd;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getNumFlag() {
        return numFlag;
    }

    public int getWeekFlag() {
        return weekFlag;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setNumFlag(int numFlag) {
        this.numFlag = numFlag;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numFlag);
        // The boolean is stored as one byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.weekFlag);
    }

    @Override
    public String toString() {
        return "WristAlarm{" +
                "numFlag=" + numFlag +
                ", enable=" + enable +
                ", hour=" + hour +
                ", minute=" + minute +
                ", weekFlag=" + weekFlag +
                '}';
    }
}
