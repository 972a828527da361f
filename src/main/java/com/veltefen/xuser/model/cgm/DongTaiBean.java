/*
 * Plain public-field holder for one device event: an int bid and seven string fields.
 */
package com.veltefen.xuser.model.cgm;

public class DongTaiBean {
    public int bid;
    public String sn;
    public String eventType;
    public String deviceTime;
    public String eventValue;
    public String encrypStr;
    public String eventIndex;
    public String sensorIndex;
}
