/*
 * Holds five current readings (steps, calories, distance, active time and a heart value), all as
 * longs, and passes them through Parcel. Setters store each value unchecked, and getters return it
 * unchanged.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristRealData implements Parcelable {
    /**
     * Because each field is a long, the Parcel carries five 8-byte values.
     */
    private long curStep;
    private long curCalories;
    private long curDistance;
    private long curActiveTime;
    private long curHeart;

    public WristRealData() {
    }

    /**
     * Reads the five longs in the order writeToParcel writes them. Swapping two lines would
     * silently exchange values, because every field has the same type and no read would fail.
     */
    protected WristRealData(Parcel in) {
        curStep = in.readLong();
        curCalories = in.readLong();
        curDistance = in.readLong();
        curActiveTime = in.readLong();
        curHeart = in.readLong();
    }

    /**
     * Framework hook that rebuilds single readings, and arrays of them, from a Parcel.
     */
    public static final Creator<WristRealData> CREATOR = new Creator<WristRealData>() {
        @Override
        public WristRealData createFromParcel(Parcel in) {
            return new WristRealData(in);
        }

        @Override
        public WristRealData[] newArray(int size) {
            return new WristRealData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCurActiveTime() {
        return curActiveTime;
    }

    public long getCurCalories() {
        return curCalories;
    }

    public long getCurDistance() {
        return curDistance;
    }

    public long getCurHeart() {
        return curHeart;
    }

    public long getCurStep() {
        return curStep;
    }

    public void setCurActiveTime(long curActiveTime) {
        this.curActiveTime = curActiveTime;
    }

    public void setCurCalories(long curCalories) {
        this.curCalories = curCalories;
    }

    public void setCurDistance(long curDistance) {
        this.curDistance = curDistance;
    }

    public void setCurHeart(long curHeart) {
        this.curHeart = curHeart;
    }

    public void setCurStep(long curStep) {
        this.curStep = curStep;
    }

    /**
     * Writes in field declaration order, which the Parcel constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(curStep);
        dest.writeLong(curCalories);
        dest.writeLong(curDistance);
        dest.writeLong(curActiveTime);
        dest.writeLong(curHeart);
    }
}
