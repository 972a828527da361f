/*
 * Holds a sport goal and a sleep goal, carries them through Parcel, and packs them into the byte
 * list for the device's goal command.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;

/**
 * 用户的运动目标设定
 * */
public class WristGoal implements Parcelable {
    /**
     * sportType and sleepType have no setters. They stay 0 unless a parceled object restores other
     * values.
     */
    private int sportType = 0;
    private int sportGoal;
    private int sleepType = 0;
    private int sleepGoal;

    public WristGoal() {
    }

    protected WristGoal(Parcel in) {
        sportType = in.readInt();
        sportGoal = in.readInt();
        sleepType = in.readInt();
        sleepGoal = in.readInt();
    }

    public static final Creator<WristGoal> CREATOR = new Creator<WristGoal>() {
        @Override
        public WristGoal createFromParcel(Parcel in) {
            return new WristGoal(in);
        }

        @Override
        public WristGoal[] newArray(int size) {
            return new WristGoal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Produces eight bytes: sport type, four sport-goal bytes, sleep type, then the sleep goal
     * split into hours and minutes.
     */
    public ArrayList<Byte> getGoalCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) sportType);
        // The four bytes from int2Bytes are added in reverse index order, element 3 first and
        // element 0 last.
        byte[] b = ConvertUtils.int2Bytes(sportGoal, 4);
        cmd.add(b[3]);
        cmd.add(b[2]);
        cmd.add(b[1]);
        cmd.add(b[0]);
        cmd.add((byte) sleepType);
        // sleepGoal is taken as a count of minutes, so 450 gives 7 hours and 30 minutes. Each part
        // is then cast to a single byte.
        int sleepH = sleepGoal / 60;
        int sleepM = sleepGoal % 60;
        cmd.add((byte) sleepH);
        cmd.add((byte) sleepM);
        return cmd;
    }

    public int getSleepGoal() {
        return sleepGoal;
    }

    public int getSportGoal() {
        return sportGoal;
    }

    public void setSleepGoal(int sleepGoal) {
        this.sleepGoal = sleepGoal;
    }

    public void setSportGoal(int sportGoal) {
        this.sportGoal = sportGoal;
    }

    @Override
    public String toString() {
        return "WristGoal{" +
                "sportType=" + sportType +
                ", sportGoal=" + sportGoal +
                ", sleepType=" + sleepType +
                ", sleepGoal=" + sleepGoal +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order the constructor reads: sportType, sportGoal, sleepType, sleepGoal.
        dest.writeInt(this.sportType);
        dest.writeInt(this.sportGoal);
        dest.writeInt(this.sleepType);
        dest.writeInt(this.sleepGoal);
    }
}
