package com.zenlator.blecomm.parser;

/**
 * Device information: firmware edition, model code (bit 7 a flag), sensor life in days and the
 * model name.
 */
public class AidexXDeviceInfoEntity {
    public String edition;
    public int typeWithFlag;
    public int days;
    public String key;

    @Override
    public String toString() {
        return "(edition=" + edition + ", typeWithFlag=" + typeWithFlag + ", days=" + days + ", key=" + key + ")";
    }
}
