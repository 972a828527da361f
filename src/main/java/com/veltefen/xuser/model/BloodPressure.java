package com.veltefen.xuser.model;

/**
 * One blood pressure reading: time of day as sent by the server, systolic (high), diastolic (low)
 * and pulse.
 */
public class BloodPressure {
    private String time;
    private int high;
    private int low;
    private int pulse;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }
}
