/*
 * Configures a sitting reminder that is active between a start time and an end time on the days
 * marked in a QNWeek, repeating at a minute interval. Values are stored as given, with no range or
 * ordering checks.
 */
package com.yolanda.health.qnblesdk.bean;

/**
 * 久坐提醒
 */
public class QNSitRemind {
    private boolean openFlag;
    /**
     * The start is not required to come before the end, so a window such as 22:00 to 06:00 is
     * stored as is.
     */
    private int startHour;//开始时间：小时
    private int startMinute;//开始分钟
    private int endHour;//结束时间：小时
    private int endMinute;//结束分钟
    /**
     * Zero and negative intervals are accepted and kept unchanged.
     */
    private int minuteInterval;//间隔

    /**
     * Null until setWeek is called.
     */
    private QNWeek week;

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getMinuteInterval() {
        return minuteInterval;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public QNWeek getWeek() {
        return week;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setWeek(QNWeek week) {
        this.week = week;
    }

    @Override
    public String toString() {
        return "QNSitRemind{" +
                "openFlag=" + openFlag +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", minuteInterval=" + minuteInterval +
                ", week=" + week +
                '}';
    }
}
