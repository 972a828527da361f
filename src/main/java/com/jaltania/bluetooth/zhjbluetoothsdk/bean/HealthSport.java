package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * 当天运动汇总（date 为毫秒时间戳）
 */
public class HealthSport {

    private long date;

    private int totalStepCount;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getTotalStepCount() {
        return totalStepCount;
    }

    public void setTotalStepCount(int totalStepCount) {
        this.totalStepCount = totalStepCount;
    }
}
