package com.zenlator.blecomm.parser;

/**
 * One glucose record: minutes since sensor start, glucose in mg/dL, status and validity.
 */
public class AidexXHistoryEntity {
    public int timeOffset;
    public int glucose;
    public int status;
    public int isValid;

    @Override
    public String toString() {
        return "(timeOffset=" + timeOffset + ", glucose=" + glucose + ", status=" + status + ", isValid="
                + isValid + ")";
    }
}
