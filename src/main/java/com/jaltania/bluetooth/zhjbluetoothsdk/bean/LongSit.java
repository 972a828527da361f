package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * 久坐提醒设置；weeks 为周日到周六是否提醒
 */
public class LongSit {

    private int startHour;

    private int startMinute;

    private int endHour;

    private int endMinute;

    private int interval;

    private boolean onOff;

    private boolean[] weeks;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public boolean[] getWeeks() {
        return weeks;
    }

    public void setWeeks(boolean[] weeks) {
        this.weeks = weeks;
    }
}
