/*
 * Holds six unit settings and sends them, in field order, as the 6-byte list from getUnitCmd. Only
 * three of them have setters. unknownUnit, secUnknownUnit and constantUnit have none, so they keep
 * their defaults of 1, 1 and 75 unless a Parcel restores other values.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristUnit implements Parcelable {
    private int weightUnit;
    /**
     * These defaults apply only through the no-argument constructor. The Parcel constructor
     * overwrites them with whatever was written.
     */
    private int unknownUnit = 1;
    private int secUnknownUnit = 1;
    private int constantUnit = 75;
    private int languageUnit;
    private int timeUnit;

    public WristUnit() {
    }


    /**
     * Reads six ints in the order writeToParcel writes them.
     */
    protected WristUnit(Parcel in) {
        weightUnit = in.readInt();
        unknownUnit = in.readInt();
        secUnknownUnit = in.readInt();
        constantUnit = in.readInt();
        languageUnit = in.readInt();
        timeUnit = in.readInt();
    }

    public static final Creator<WristUnit> CREATOR = new Creator<WristUnit>() {
        @Override
        public WristUnit createFromParcel(Parcel in) {
            return new WristUnit(in);
        }

        @Override
        public WristUnit[] newArray(int size) {
            return new WristUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getConstantUnit() {
        return constantUnit;
    }

    public int getLanguageUnit() {
        return languageUnit;
    }

    public int getSecUnknownUnit() {
        return secUnknownUnit;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    /**
     * Each value is cast to byte, so only its low 8 bits reach the list; for example, 300 becomes
     * 44. The list follows the field declaration order.
     */
    public ArrayList<Byte> getUnitCmd() {
        ArrayList<Byte> list = new ArrayList<>();
        list.add((byte) weightUnit);
        list.add((byte) unknownUnit);
        list.add((byte) secUnknownUnit);
        list.add((byte) constantUnit);
        list.add((byte) languageUnit);
        list.add((byte) timeUnit);
        return list;
    }

    public int getUnknownUnit() {
        return unknownUnit;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setLanguageUnit(int languageUnit) {
        this.languageUnit = languageUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * The field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weightUnit);
        dest.writeInt(unknownUnit);
        dest.writeInt(secUnknownUnit);
        dest.writeInt(constantUnit);
        dest.writeInt(languageUnit);
        dest.writeInt(timeUnit);
    }

    /**
     * Prints all six values, including the three that have no setters.
     */
    @Override
    public String toString() {
        return "WristUnit{" +
                "weightUnit=" + weightUnit +
                ", unknownUnit=" + unknownUnit +
                ", secUnknownUnit=" + secUnknownUnit +
                ", constantUnit=" + constantUnit +
                ", languageUnit=" + languageUnit +
                ", timeUnit=" + timeUnit +
                '}';
    }
}
