/*
 * One heart-rate reading: its time, its value and a count field, stored and printed without
 * checks.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.Date;

/**
 * 每次的心率单元
 */
public class QNHeartRateItem {
    /**
     * Set on its own, not tied by this class to the size of any list of readings.
     */
    private int curCNT;//心率数量
    /**
     * Kept by reference as a mutable Date, so later changes to the caller's object show through.
     */
    private Date date;//测量时间
    private int heartRate;//心率

    public int getCurCNT() {
        return curCNT;
    }

    public Date getDate() {
        return date;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setCurCNT(int curCNT) {
        this.curCNT = curCNT;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "QNHeartRateItem{" +
                "curCNT=" + curCNT +
                ", date=" + date +
                ", heartRate=" + heartRate +
                '}';
    }
}
