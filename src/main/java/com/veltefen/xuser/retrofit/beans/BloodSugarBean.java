/*
 * Plain data holder with three public fields: bloodBlucose, bid and packageNumber.
 */
package com.veltefen.xuser.retrofit.beans;

public class BloodSugarBean {
    public String bloodBlucose;
    public int bid;
    public String packageNumber;
}
