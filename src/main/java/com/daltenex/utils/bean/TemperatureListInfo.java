package com.daltenex.utils.bean;

/**
 * One body temperature record as the server sends it.
 */
public class TemperatureListInfo {
    public String id;
    public String physical_examination_day;
    public String body_temperature_time;
    public String body_temperature;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }
}
