package com.veltefen.xuser.model;

import java.util.Date;
import java.util.List;

/**
 * Heart rate with blood pressure from a wristband: a day with its timed readings, or one reading
 * (high and low pressure, rate).
 */
public class HeartBlood {
    private Date date;
    private int high;
    private int low;
    private int rate;
    private List<HeartBlood> details;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public List<HeartBlood> getDetails() {
        return details;
    }

    public void setDetails(List<HeartBlood> details) {
        this.details = details;
    }
}
