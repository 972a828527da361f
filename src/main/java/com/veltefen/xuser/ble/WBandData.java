/*
 * Plain holder that ties one date to its steps, sleep and heart-rate records; every field is
 * public and starts as null.
 */
package com.veltefen.xuser.ble;

import com.veltefen.xuser.model.HeartRate;
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.model.Steps;

import java.util.Date;

public class WBandData {
    public Date date;
    public Steps steps;
    public Sleep sleep;
    public HeartRate heartRate;

}
