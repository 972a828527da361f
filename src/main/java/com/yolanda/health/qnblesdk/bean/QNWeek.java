/*
 * Marks which of the seven weekdays are selected, with one boolean each; QNAlarm and QNSitRemind
 * each hold one of these. A new object has every day false, so no day is chosen until setters turn
 * days on.
 */
package com.yolanda.health.qnblesdk.bean;

/**
 * 星期
 */
public class QNWeek {
    public boolean isFri() {
        return fri;
    }

    public boolean isMon() {
        return mon;
    }

    public boolean isSat() {
        return sat;
    }

    public boolean isSun() {
        return sun;
    }

    public boolean isThur() {
        return thur;
    }

    public boolean isTues() {
        return tues;
    }

    public boolean isWed() {
        return wed;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public void setThur(boolean thur) {
        this.thur = thur;
    }

    public void setTues(boolean tues) {
        this.tues = tues;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    /**
     * Monday comes first here and in toString. The order only affects readability, since each day
     * is a separate field.
     */
    private boolean mon;
    private boolean tues;
    private boolean wed;
    private boolean thur;
    private boolean fri;
    private boolean sat;
    private boolean sun;

    @Override
    public String toString() {
        // Prints every day's flag, so a schedule with no days selected shows all seven as false.
        return "QNWeek{" +
                "mon=" + mon +
                ", tues=" + tues +
                ", wed=" + wed +
                ", thur=" + thur +
                ", fri=" + fri +
                ", sat=" + sat +
                ", sun=" + sun +
                '}';
    }
}
