/*
 * Summarizes one day of sleep as minute totals per state, plus the list of QNSleepItem segments.
 * The totals and the list are set separately. Nothing here adds up the segments or checks that
 * deep, light and awake minutes together equal sumSleepMinute. The list is kept and returned by
 * reference and may be null.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.Date;
import java.util.List;

/**
 * 睡眠
 */
public class QNSleep {
    private Date date;//日期
    /**
     * Set directly, not summed; for example, setting deep to 120 and light to 300 leaves this
     * value unchanged rather than making it 420.
     */
    private int sumSleepMinute;//睡眠总时间
    private int sumDeepSleepMinute;//深睡时间
    private int sumLightSleepMinute;//浅睡时间
    private int sumSoberMinute;//清醒时间
    /**
     * A sport minute count held inside the sleep record and stored like the other totals, with no
     * link to QNSport.
     */
    private int sumSportMinute;//运动时间

    /**
     * Null until setSleepItems is called.
     */
    private List<QNSleepItem> sleepItems;

    public Date getDate() {
        return date;
    }

    public List<QNSleepItem> getSleepItems() {
        return sleepItems;
    }

    public int getSumDeepSleepMinute() {
        return sumDeepSleepMinute;
    }

    public int getSumLightSleepMinute() {
        return sumLightSleepMinute;
    }

    public int getSumSleepMinute() {
        return sumSleepMinute;
    }

    public int getSumSoberMinute() {
        return sumSoberMinute;
    }

    public int getSumSportMinute() {
        return sumSportMinute;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSleepItems(List<QNSleepItem> sleepItems) {
        this.sleepItems = sleepItems;
    }

    public void setSumDeepSleepMinute(int sumDeepSleepMinute) {
        this.sumDeepSleepMinute = sumDeepSleepMinute;
    }

    public void setSumLightSleepMinute(int sumLightSleepMinute) {
        this.sumLightSleepMinute = sumLightSleepMinute;
    }

    public void setSumSleepMinute(int sumSleepMinute) {
        this.sumSleepMinute = sumSleepMinute;
    }

    public void setSumSoberMinute(int sumSoberMinute) {
        this.sumSoberMinute = sumSoberMinute;
    }

    public void setSumSportMinute(int sumSportMinute) {
        this.sumSportMinute = sumSportMinute;
    }

    @Override
    public String toString() {
        return "QNSleep{" +
                "date=" + date +
                ", sumSleepMinute=" + sumSleepMinute +
                ", sumDeepSleepMinute=" + sumDeepSleepMinute +
                ", sumLightSleepMinute=" + sumLightSleepMinute +
                ", sumSoberMinute=" + sumSoberMinute +
                ", sumSportMinute=" + sumSportMinute +
                ", sleepItems=" + sleepItems +
                '}';
    }
}
