/*
 * One sleep segment: its start and end times, a coded sleep state, its length in minutes and a
 * count field.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.Date;

/**
 * 每次睡眠状态
 */
public class QNSleepItem {
    private int curCNT;//睡眠数量
    private Date startDate;//开始睡眠时间
    private Date endDate; //结束睡眠时间
    /**
     * An int code whose meanings are not defined in this class, so any value is accepted.
     */
    private int sleepType;//睡眠状态
    /**
     * Stored separately from startDate and endDate and not computed from them, so the two can
     * disagree. A segment from 23:00 to 23:30 may still hold any sleepMinute.
     */
    private int sleepMinute; //当前睡眠状态时间(分)

    public int getCurCNT() {
        return curCNT;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getSleepMinute() {
        return sleepMinute;
    }

    public int getSleepType() {
        return sleepType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setCurCNT(int curCNT) {
        this.curCNT = curCNT;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setSleepMinute(int sleepMinute) {
        this.sleepMinute = sleepMinute;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        return "QNSleepItem{" +
                "curCNT=" + curCNT +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", sleepType=" + sleepType +
                ", sleepMinute=" + sleepMinute +
                '}';
    }
}
