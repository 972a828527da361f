/*
 * Holds one set of wrist settings (four on/off switches, body values, a goal and unit choices) and
 * turns them into the 18-byte list returned by getSectionCmd. It also passes between Android
 * components through Parcel. Setters fill the fields, and getSectionCmd reads them all at once, so
 * the list reflects whatever was set before the call. The Parcel constructor and writeToParcel
 * share one fixed field order, which must stay identical on both sides.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;

public class WristSectionState implements Parcelable {

    private boolean enableAutoHeart;
    private boolean enableRecognition;
    private boolean enableFind;
    private boolean enableLost;
    private int age;
    private int gender;
    private int height;
    private double weight;
    private int sportGoal;
    private int weightUnit;
    private int languageUnit;
    private int timeUnit;
    /**
     * unknown and secUnknown have no setter here, so they stay 0 unless a Parcel restores other
     * values. Both still go out as the last two command bytes.
     */
    private int unknown;
    private int secUnknown;

    public WristSectionState() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Booleans come back from a
     * byte, where any non-zero value means true.
     */
    protected WristSectionState(Parcel in) {
        enableAutoHeart = in.readByte() != 0;
        enableRecognition = in.readByte() != 0;
        enableFind = in.readByte() != 0;
        enableLost = in.readByte() != 0;
        age = in.readInt();
        gender = in.readInt();
        height = in.readInt();
        weight = in.readDouble();
        sportGoal = in.readInt();
        weightUnit = in.readInt();
        languageUnit = in.readInt();
        timeUnit = in.readInt();
        unknown = in.readInt();
        secUnknown = in.readInt();
    }

    /**
     * Required by Parcelable so the framework can rebuild single instances and arrays of this type
     * from a Parcel.
     */
    public static final Creator<WristSectionState> CREATOR = new Creator<WristSectionState>() {
        @Override
        public WristSectionState createFromParcel(Parcel in) {
            return new WristSectionState(in);
        }

        @Override
        public WristSectionState[] newArray(int size) {
            return new WristSectionState[size];
        }
    };

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public int getLanguageUnit() {
        return languageUnit;
    }

    /**
     * Builds the command bytes in a fixed order: four switch bytes, age, gender, height, two
     * weight bytes, four goal bytes and five unit bytes, 18 in all. Each int is cast to byte, so
     * only its low 8 bits survive; for example, height 175 becomes the bit pattern 0xAF.
     */
    public ArrayList<Byte> getSectionCmd() {
        ArrayList<Byte> list = new ArrayList<>();
        // Each switch maps to one of two fixed byte values rather than to 1 or 0. The pairs differ
        // from switch to switch, so keep each pair as written.
        list.add((byte)(enableAutoHeart?0x88:0xAA));
        list.add((byte)(enableRecognition?0xAA:0x55));
        list.add((byte)(enableFind?0xAA:0x55));
        list.add((byte)(enableLost?0x02:0x00));
        list.add((byte)age);
        // Gender 0 is sent as 1, and every other value, including negatives, is sent as 0.
        list.add((byte)(gender==0?1:0));
        list.add((byte)height);
        // Weight is scaled by ten and truncated toward zero before it is split into two bytes; for
        // example, 70.25 becomes 702. The two bytes are appended in the reverse of the array's
        // order.
        byte[] weightByte = ConvertUtils.int2Bytes((int) (weight * 10), 2);
        list.add(weightByte[1]);
        list.add(weightByte[0]);
        // The goal is split into four bytes and appended from the last array element to the first,
        // the same reversal used for the weight.
        byte[] sportByte = ConvertUtils.int2Bytes(sportGoal, 4);
        list.add(sportByte[3]);
        list.add(sportByte[2]);
        list.add(sportByte[1]);
        list.add(sportByte[0]);
        list.add((byte) weightUnit);
        list.add((byte) languageUnit);
        list.add((byte) timeUnit);
        list.add((byte) unknown);
        list.add((byte) (secUnknown));
        return list;
    }

    public int getSportGoal() {
        return sportGoal;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public double getWeight() {
        return weight;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public boolean isEnableAutoHeart() {
        return enableAutoHeart;
    }

    public boolean isEnableFind() {
        return enableFind;
    }

    public boolean isEnableLost() {
        return enableLost;
    }

    public boolean isEnableRecognition() {
        return enableRecognition;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEnableAutoHeart(boolean enableAutoHeart) {
        this.enableAutoHeart = enableAutoHeart;
    }

    public void setEnableFind(boolean enableFind) {
        this.enableFind = enableFind;
    }

    public void setEnableLost(boolean enableLost) {
        this.enableLost = enableLost;
    }

    public void setEnableRecognition(boolean enableRecognition) {
        this.enableRecognition = enableRecognition;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLanguageUnit(int languageUnit) {
        this.languageUnit = languageUnit;
    }

    public void setSportGoal(int sportGoal) {
        this.sportGoal = sportGoal;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write in the same order the Parcel constructor reads. Adding a field means changing
     * both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(enableAutoHeart ? (byte) 1 : (byte) 0);
        dest.writeByte(enableRecognition ? (byte) 1 : (byte) 0);
        dest.writeByte(enableFind ? (byte) 1 : (byte) 0);
        dest.writeByte(enableLost ? (byte) 1 : (byte) 0);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeInt(height);
        dest.writeDouble(weight);
        dest.writeInt(sportGoal);
        dest.writeInt(weightUnit);
        dest.writeInt(languageUnit);
        dest.writeInt(timeUnit);
        dest.writeInt(unknown);
        dest.writeInt(secUnknown);
    }
}
