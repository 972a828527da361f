package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * 历史心率与血压记录（date 为毫秒时间戳）
 */
public class HealthHeartRateItem {

    private long date;

    private int year;

    private int month;

    private int day;

    private int hour;

    private int minuter;

    private int heartRaveValue;

    private int ss;

    private int fz;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinuter() {
        return minuter;
    }

    public void setMinuter(int minuter) {
        this.minuter = minuter;
    }

    public int getHeartRaveValue() {
        return heartRaveValue;
    }

    public void setHeartRaveValue(int heartRaveValue) {
        this.heartRaveValue = heartRaveValue;
    }

    public int getSs() {
        return ss;
    }

    public void setSs(int ss) {
        this.ss = ss;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }
}
