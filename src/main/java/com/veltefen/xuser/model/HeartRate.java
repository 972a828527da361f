package com.veltefen.xuser.model;

import java.util.Date;

/**
 * A day's heart rate: lowest, highest and average beats per minute.
 */
public class HeartRate {
    private Date date;
    private int min;
    private int max;
    private int avg;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }
}
