package com.zenlator.blecomm.parser;

/**
 * The state part of a broadcast or pushed record: minutes since sensor start, trend (tenths of
 * mg/dL per minute), calibration/temperature flags, status flags and newest calibration index.
 */
public class AidexXAbstractEntity {
    public int timeOffset;
    public int trend;
    public int calTemp;
    public int status;
    public int calIndex;

    @Override
    public String toString() {
        return "(timeOffset=" + timeOffset + ", trend=" + trend + ", calTemp=" + calTemp + ", status="
                + status + ", calIndex=" + calIndex + ")";
    }
}
