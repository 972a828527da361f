package com.zenlator.blecomm.parser;

/**
 * One calibration record: its index, minutes since sensor start, the slope and offset it set and
 * the fingerstick value (mg/dL) it was made with.
 */
public class AidexXCalibrationEntity {
    public int index;
    public int timeOffset;
    public float cf;
    public float offset;
    public int referenceGlucose;
    public int isValid;
}
