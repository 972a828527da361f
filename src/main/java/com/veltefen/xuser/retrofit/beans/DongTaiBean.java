/*
 * Public-field holder for one device event with sensor and event indexes, sn, encrypStr and
 * deviceTime.
 */
package com.veltefen.xuser.retrofit.beans;

public class DongTaiBean {
    public int bid;
    public String packageNumber;

    public String sensorIndex;

    public String eventType;
    public String eventIndex;

    public String eventValue;

    public String sn;
    public String encrypStr;

    public String deviceTime;
}
