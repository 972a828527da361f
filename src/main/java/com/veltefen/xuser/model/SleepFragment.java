package com.veltefen.xuser.model;

/**
 * One sleep record of a wristband: the day (seconds since the epoch), the time of day it starts, how many minutes it
 * covers and the band's sleep status (0 awake).
 */
public class SleepFragment {
    private long date;
    private int hour;
    private int minute;
    private int duration;
    private int status;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
