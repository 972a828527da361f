/*
 * Holds a day's step, calorie, distance and active-minute totals together with the list of
 * per-session QNSportItem details. The totals are set directly rather than summed from sportItems,
 * so they match the list only if the caller sets them that way. The list is held by reference and
 * may be null.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.Date;
import java.util.List;

/**
 * 运动
 */
public class QNSport {
    private Date date;//日期
    private int sumStep;//步数
    private int sumCalories;//卡路里
    /**
     * The unit is not fixed by this class; the field holds whatever value the setter received.
     */
    private int sumDistance;//距离
    private int sumActiveMinute;//运动时间（分钟）

    /**
     * Null until setSportItems is called.
     */
    private List<QNSportItem> sportItems;

    public Date getDate() {
        return date;
    }

    public List<QNSportItem> getSportItems() {
        return sportItems;
    }

    public int getSumActiveMinute() {
        return sumActiveMinute;
    }

    public int getSumCalories() {
        return sumCalories;
    }

    public int getSumDistance() {
        return sumDistance;
    }

    public int getSumStep() {
        return sumStep;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSportItems(List<QNSportItem> sportItems) {
        this.sportItems = sportItems;
    }

    public void setSumActiveMinute(int sumActiveMinute) {
        this.sumActiveMinute = sumActiveMinute;
    }

    public void setSumCalories(int sumCalories) {
        this.sumCalories = sumCalories;
    }

    public void setSumDistance(int sumDistance) {
        this.sumDistance = sumDistance;
    }

    public void setSumStep(int sumStep) {
        this.sumStep = sumStep;
    }

    @Override
    public String toString() {
        return "QNSport{" +
                "date=" + date +
                ", sumStep=" + sumStep +
                ", sumCalories=" + sumCalories +
                ", sumDistance=" + sumDistance +
                ", sumActiveMinute=" + sumActiveMinute +
                ", sportItems=" + sportItems +
                '}';
    }
}
