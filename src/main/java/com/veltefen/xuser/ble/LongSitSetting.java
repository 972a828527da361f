/*
 * Holds a schedule made of a start and end time (hour and minute), an interval, an on flag and
 * seven day flags. toJson and fromJson carry only the times, the interval and the on flag. The day
 * flags therefore survive only through Java serialization or setWeeks. equals compares every
 * field, the day flags included.
 */
package com.veltefen.xuser.ble;

import java.io.Serializable;

import org.json.JSONObject;

public class LongSitSetting implements Serializable {
    private static final long serialVersionUID = 2795684517141850351L;

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int interval;
    /**
     * Fixed at seven entries; setWeeks copies into this array instead of replacing it.
     */
    private boolean[] weeks = new boolean[7];
    private boolean on;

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

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * Returns the internal array itself, so a caller writing to it changes this setting.
     */
    public boolean[] getWeeks() {
        return weeks;
    }

    public void setWeeks(boolean[] weeks) {
        // Null input or input shorter than seven entries is ignored; longer input has only its
        // first seven entries copied.
        if (weeks != null && weeks.length >= this.weeks.length) {
            System.arraycopy(weeks, 0, this.weeks, 0, this.weeks.length);
        }
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("startH", startHour);
            o.put("startM", startMinute);
            o.put("endH", endHour);
            o.put("endM", endMinute);
            o.put("on", on);
            o.put("interval", interval);
        } catch (Exception e) {
        }
        return o.toString();
    }

    public boolean fromJson(String json) {
        try {
            // Every key is required, and a missing key or non-JSON text returns false. Fields read
            // before the failure keep their new values, and the day flags are never touched.
            JSONObject o = new JSONObject(json);
            startHour = o.getInt("startH");
            startMinute = o.getInt("startM");
            endHour = o.getInt("endH");
            endMinute = o.getInt("endM");
            on = o.getBoolean("on");
            interval = o.getInt("interval");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Takes a LongSitSetting, so it is a separate overload, and calls typed as Object still use
     * Object.equals. s must be non-null and have at least seven day flags.
     */
    public boolean equals(LongSitSetting s) {
        for (int i = 0; i < 7; i++) {
            if (s.getWeeks()[i] != weeks[i]) {
                return false;
            }
        }
        return s.getStartHour() == startHour && s.getStartMinute() == startMinute && s.getEndHour() == endHour && s.getEndMinute() == endMinute && s.getInterval() == interval && s.on == on;
    }
}
