package com.zenlator.blecomm.parser;

/**
 * One raw record: the electrode currents and voltage behind a glucose record, indexed like it.
 */
public class AidexXRawHistoryEntity {
    public int timeOffset;
    public float i1;
    public float i2;
    public float vc;
    public int isValid;

    public long getIdx() {
        return timeOffset;
    }
}
