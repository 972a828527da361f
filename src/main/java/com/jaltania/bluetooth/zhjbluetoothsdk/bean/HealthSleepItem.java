package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * 分时段睡眠记录；sleepStatus 0 为清醒，大于 0 为睡眠
 */
public class HealthSleepItem {

    private long date;

    private int hour;

    private int minuter;

    private int sleepStatus;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }
}
