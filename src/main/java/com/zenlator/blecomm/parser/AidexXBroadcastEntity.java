package com.zenlator.blecomm.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * An advertisement: the sensor state and its latest records, newest first.
 */
public class AidexXBroadcastEntity {
    public AidexXAbstractEntity abstractEntity;
    public List<AidexXHistoryEntity> history = new ArrayList<>();

    @Override
    public String toString() {
        return "(abstract=" + abstractEntity + ", history=" + history + ")";
    }
}
