/*
 * Keeps a day's heart-rate summary (an average value and three threshold levels) next to the list
 * of individual readings. The summary numbers are set separately and are not computed from
 * heartRateItems, so nothing keeps them in step with the list. The list is stored and returned by
 * reference.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.Date;
import java.util.List;

/**
 * 心率
 */
public class QNHeartRate {
    private Date date;//日期
    /**
     * Not derived from heartRateItems; it holds whatever value was last set, or 0 by default.
     */
    private int smoothHeartRate;//平均心率
    /**
     * No ordering between the burn-fat, aerobic and limit thresholds is checked, so any three ints
     * are accepted.
     */
    private int burnFatThreshold;//燃脂阈值
    private int aerobicThreshold;//有氧阈值
    private int limitThreshold;//极限阈值

    /**
     * Null until set; an empty list and a null list print differently, as [] and null.
     */
    private List<QNHeartRateItem> heartRateItems;

    public int getAerobicThreshold() {
        return aerobicThreshold;
    }

    public int getBurnFatThreshold() {
        return burnFatThreshold;
    }

    public Date getDate() {
        return date;
    }

    public List<QNHeartRateItem> getHeartRateItems() {
        return heartRateItems;
    }

    public int getLimitThreshold() {
        return limitThreshold;
    }

    public int getSmoothHeartRate() {
        return smoothHeartRate;
    }

    public void setAerobicThreshold(int aerobicThreshold) {
        this.aerobicThreshold = aerobicThreshold;
    }

    public void setBurnFatThreshold(int burnFatThreshold) {
        this.burnFatThreshold = burnFatThreshold;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHeartRateItems(List<QNHeartRateItem> heartRateItems) {
        this.heartRateItems = heartRateItems;
    }

    public void setLimitThreshold(int limitThreshold) {
        this.limitThreshold = limitThreshold;
    }

    public void setSmoothHeartRate(int smoothHeartRate) {
        this.smoothHeartRate = smoothHeartRate;
    }

    @Override
    public String toString() {
        return "QNHeartRate{" +
                "date=" + date +
                ", smoothHeartRate=" + smoothHeartRate +
                ", burnFatThreshold=" + burnFatThreshold +
                ", aerobicThreshold=" + aerobicThreshold +
                ", limitThreshold=" + limitThreshold +
                ", heartRateItems=" + heartRateItems +
                '}';
    }
}
