/*
 * Describes one alarm as an id, an on/off switch, an hour and minute, and a QNWeek of repeat days,
 * and only stores and prints these values.
 */
package com.yolanda.health.qnblesdk.bean;

/**
 * 闹钟
 */
public class QNAlarm {
    /**
     * Uniqueness is not enforced here, so two alarms may carry the same id.
     */
    private int alarmId;
    private boolean openFlag;
    /**
     * Neither hour nor minute is range-checked, so values such as 25 or 60 are kept as given.
     */
    private int hour;
    private int minute;

    /**
     * Null until setQnWeek is called, and toString then prints null for it.
     */
    private QNWeek qnWeek;

    public int getAlarmId() {
        return alarmId;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public QNWeek getQnWeek() {
        return qnWeek;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setQnWeek(QNWeek qnWeek) {
        this.qnWeek = qnWeek;
    }

    @Override
    public String toString() {
        return "QNAlarm{" +
                "alarmId=" + alarmId +
                ", openFlag=" + openFlag +
                ", hour=" + hour +
                ", minute=" + minute +
                ", qnWeek=" + qnWeek +
                '}';
    }
}
