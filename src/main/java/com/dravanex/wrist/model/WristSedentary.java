/*
 * Holds a repeating reminder window (start and end time, an interval, a weekday flag value and an
 * on/off switch) and encodes it as the 8-byte list from getSedentaryCmd. It also passes through
 * Parcel, with a fixed field order shared by the Parcel constructor and writeToParcel.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristSedentary implements Parcelable {
    private boolean enable;

    private int timeSpace;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    private int weekFlag;

    public WristSedentary() {
    }

    /**
     * Reads in the same order writeToParcel writes. Any non-zero first byte restores enable as
     * true.
     */
    protected WristSedentary(Parcel in) {
        enable = in.readByte() != 0;
        timeSpace = in.readInt();
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        weekFlag = in.readInt();
    }

    public static final Creator<WristSedentary> CREATOR = new Creator<WristSedentary>() {
        @Override
        public WristSedentary createFromParcel(Parcel in) {
            return new WristSedentary(in);
        }

        @Override
        public WristSedentary[] newArray(int size) {
            return new WristSedentary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    /**
     * The times go out as single bytes, so each keeps only its low 8 bits. The window is not
     * checked, so an end before the start is sent as given.
     */
    public ArrayList<Byte> getSedentaryCmd() {
        ArrayList<Byte> list = new ArrayList<>();
        list.add((byte) startHour);
        list.add((byte) startMinute);
        list.add((byte) endHour);
        list.add((byte) endMinute);

        // The interval is sent low byte first: 300 (0x012C) gives 0x2C and then 0x01. Bits above
        // 15 are dropped by the byte cast.
        list.add((byte) (timeSpace & 0xff));
        list.add((byte) (timeSpace >> 8));

        // The switch is added into the weekday flag value rather than sent alone. For example,
        // weekFlag 126 sends 127 when enable is true and 126 when it is false.
        list.add((byte) (weekFlag + (enable ? 1 : 0)));

        // A trailing zero byte keeps the list at 8 bytes.
        list.add((byte) 0);

        return list;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getTimeSpace() {
        return timeSpace;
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

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setTimeSpace(int timeSpace) {
        this.timeSpace = timeSpace;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(enable ? (byte) 1 : (byte) 0);
        dest.writeInt(timeSpace);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeInt(weekFlag);
    }

    /**
     * Lists every field by name, for logging and debugging.
     */
    @Override
    public String toString() {
        return "WristSedentary{" +
                "enable=" + enable +
                ", timeSpace=" + timeSpace +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", weekFlag=" + weekFlag +
                '}';
    }
}
