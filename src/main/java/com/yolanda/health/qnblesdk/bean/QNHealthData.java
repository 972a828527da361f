/*
 * Groups one day's sport, sleep and heart-rate records under a single date. Each part is a
 * separate object that stays null until it is set.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.Date;

/**
 * 快照数据
 */
public class QNHealthData {
    /**
     * The java.util.Date is mutable and kept by reference, so changing it after setDate also
     * changes this record.
     */
    private Date date;//日期
    private QNSport sport;
    private QNSleep sleep;
    private QNHeartRate heartRate;

    public Date getDate() {
        return date;
    }

    public QNHeartRate getHeartRate() {
        return heartRate;
    }

    public QNSleep getSleep() {
        return sleep;
    }

    public QNSport getSport() {
        return sport;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHeartRate(QNHeartRate heartRate) {
        this.heartRate = heartRate;
    }

    public void setSleep(QNSleep sleep) {
        this.sleep = sleep;
    }

    public void setSport(QNSport sport) {
        this.sport = sport;
    }

    @Override
    public String toString() {
        // Nested records print through their own toString, so one call logs the whole snapshot.
        return "QNHealthData{" +
                "date=" + date +
                ", sport=" + sport +
                ", sleep=" + sleep +
                ", heartRate=" + heartRate +
                '}';
    }
}
