package com.zenlator.blecomm.parser;

/**
 * A record the transmitter pushes as it takes it, with the sensor state at that moment.
 */
public class AidexXInstantHistoryEntity {
    public AidexXAbstractEntity abstractEntity;
    public AidexXHistoryEntity history;

    @Override
    public String toString() {
        return "(abstract=" + abstractEntity + ", history=" + history + ")";
    }
}
