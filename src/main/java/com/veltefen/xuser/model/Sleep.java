package com.veltefen.xuser.model;

import java.util.Date;

/**
 * One night's sleep from a wristband; duration in minutes.
 */
public class Sleep {
    private Date date;
    private Date startTime;
    private Date endTime;
    private int duration;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
