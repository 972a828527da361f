/*
 * Records which device settings to clear, one boolean per setting, carries that choice through
 * Parcel, and turns it into the byte list for the clear command. All eleven flags start false, so
 * a fresh object asks for nothing to be cleared and getClearSetCmd returns eleven 0x55 bytes. The
 * field order fixes the byte order in both the command and the parcel. A new flag must therefore
 * be added at the same position in getClearSetCmd, writeToParcel and the Parcel constructor.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 清除数据实体，每个参数可单独设置
 * */
public class WristClearData implements Parcelable {
    /**
     * Each flag defaults to false. Setters change flags one at a time, and no flag depends on
     * another.
     */
    private boolean isClearAlarm;
    private boolean isClearGoal;
    private boolean isClearUnit;
    private boolean isClearSedentary;
    private boolean isClearLost;
    private boolean isClearHeadset;
    private boolean isClearHeartset;
    private boolean isClearRecognition;
    private boolean isClearScreenDisplay;
    private boolean isClearBindSet;
    private boolean isClearFlash;

    public WristClearData() {

    }

    /**
     * Reads eleven bytes in field order, and any nonzero byte counts as true. It must stay in step
     * with writeToParcel, or flags would land in the wrong fields without any error.
     */
    protected WristClearData(Parcel in) {
        isClearAlarm = in.readByte() != 0;
        isClearGoal = in.readByte() != 0;
        isClearUnit = in.readByte() != 0;
        isClearSedentary = in.readByte() != 0;
        isClearLost = in.readByte() != 0;
        isClearHeadset = in.readByte() != 0;
        isClearHeartset = in.readByte() != 0;
        isClearRecognition = in.readByte() != 0;
        isClearScreenDisplay = in.readByte() != 0;
        isClearBindSet = in.readByte() != 0;
        isClearFlash = in.readByte() != 0;
    }

    public static final Creator<WristClearData> CREATOR = new Creator<WristClearData>() {
        @Override
        public WristClearData createFromParcel(Parcel in) {
            return new WristClearData(in);
        }

        @Override
        public WristClearData[] newArray(int size) {
            return new WristClearData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns exactly eleven bytes, one per flag, in declaration order from alarm to flash. A set
     * flag becomes 0xAA, stored as the signed byte -86, and a clear one becomes 0x55, which is 85.
     * For example, with only alarm and flash set, the result is AA followed by nine 55 bytes and
     * then AA.
     */
    public ArrayList<Byte> getClearSetCmd() {
        ArrayList<Byte> clearConfigCmd = new ArrayList<>();
        clearConfigCmd.add((byte) (isClearAlarm ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearGoal ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearUnit ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearSedentary ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearLost ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearHeadset ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearHeartset ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearRecognition ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearScreenDisplay ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearBindSet ? 0xAA : 0x55));
        clearConfigCmd.add((byte) (isClearFlash ? 0xAA : 0x55));
        return clearConfigCmd;
    }

    public boolean isClearAlarm() {
        return isClearAlarm;
    }

    public boolean isClearBindSet() {
        return isClearBindSet;
    }

    public boolean isClearFlash() {
        return isClearFlash;
    }

    public boolean isClearGoal() {
        return isClearGoal;
    }

    public boolean isClearHeadset() {
        return isClearHeadset;
    }

    public boolean isClearHeartset() {
        return isClearHeartset;
    }

    public boolean isClearLost() {
        return isClearLost;
    }

    public boolean isClearRecognition() {
        return isClearRecognition;
    }

    public boolean isClearScreenDisplay() {
        return isClearScreenDisplay;
    }

    public boolean isClearSedentary() {
        return isClearSedentary;
    }

    public boolean isClearUnit() {
        return isClearUnit;
    }

    public void setClearAlarm(boolean clearAlarm) {
        isClearAlarm = clearAlarm;
    }

    public void setClearBindSet(boolean clearBindSet) {
        isClearBindSet = clearBindSet;
    }

    public void setClearFlash(boolean clearFlash) {
        isClearFlash = clearFlash;
    }

    public void setClearGoal(boolean clearGoal) {
        isClearGoal = clearGoal;
    }

    public void setClearHeadset(boolean clearHeadset) {
        isClearHeadset = clearHeadset;
    }

    public void setClearHeartset(boolean clearHeartset) {
        isClearHeartset = clearHeartset;
    }

    public void setClearLost(boolean clearLost) {
        isClearLost = clearLost;
    }

    public void setClearRecognition(boolean clearRecognition) {
        isClearRecognition = clearRecognition;
    }

    public void setClearScreenDisplay(boolean clearScreenDisplay) {
        isClearScreenDisplay = clearScreenDisplay;
    }

    public void setClearSedentary(boolean clearSedentary) {
        isClearSedentary = clearSedentary;
    }

    public void setClearUnit(boolean clearUnit) {
        isClearUnit = clearUnit;
    }

    /**
     * Writes 1 or 0 for each flag, in the same order the constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isClearAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearGoal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearUnit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearSedentary ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearLost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearHeadset ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearHeartset ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearRecognition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearScreenDisplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearBindSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearFlash ? (byte) 1 : (byte) 0);
    }
}
