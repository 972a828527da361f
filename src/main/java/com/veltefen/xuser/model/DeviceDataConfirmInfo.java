package com.veltefen.xuser.model;

/**
 * A device measurement waiting to be claimed, parsed from the server's rows; checked is local.
 */
public class DeviceDataConfirmInfo {
    public String id;
    public String detectTime;
    public String weight;
    public OtherMap otherMap = new OtherMap();
    private boolean checked;

    public static class OtherMap {
        public String bodyFatRate;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
