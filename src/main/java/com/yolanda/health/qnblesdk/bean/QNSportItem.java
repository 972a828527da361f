/*
 * Describes one activity session by start and end time, steps, active minutes, calories, distance
 * and a count field. The fields are declared after the accessors but behave as ordinary instance
 * fields, defaulting to 0 or null.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.Date;

/**
 * 每次运动详情
 */
public class QNSportItem {
    public int getActiveMinute() {
        return activeMinute;
    }

    public int getCalories() {
        return calories;
    }

    public int getCurCNT() {
        return curCNT;
    }

    public int getDistance() {
        return distance;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getStep() {
        return step;
    }

    public void setActiveMinute(int activeMinute) {
        this.activeMinute = activeMinute;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setCurCNT(int curCNT) {
        this.curCNT = curCNT;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * 此次运动状态数量
     */
    private int curCNT;

    /**
     * Both dates are mutable Date objects kept by reference, and endDate is not checked to follow
     * startDate.
     */
    private Date startDate;//开始日期-时间
    private Date endDate;//结束日期-时间

    private int step;//步数

    /**
     * Set independently, not derived from the gap between startDate and endDate.
     */
    private int activeMinute;//活跃时间（分钟）
    private int calories;//卡路里
    private int distance;//距离

    @Override
    public String toString() {
        // Prints the fields in the same order they are declared.
        return "QNSportItem{" +
                "curCNT=" + curCNT +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", step=" + step +
                ", activeMinute=" + activeMinute +
                ", calories=" + calories +
                ", distance=" + distance +
                '}';
    }
}
