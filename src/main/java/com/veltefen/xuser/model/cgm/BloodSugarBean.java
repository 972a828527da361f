/*
 * Plain holder with public fields and no behaviour: one int bid and two strings.
 */
package com.veltefen.xuser.model.cgm;

public class BloodSugarBean {
    public int bid;
    public String packageNumber;
    public String bloodBlucose;
}
