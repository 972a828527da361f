package com.veltefen.xuser.model.cgm;

/**
 * One of the user's bound devices as the server lists it (parsed with Gson).
 */
public class UserEquipmensBean {
    public String deviceUniqueCode;
    public String cgmQrCode;
    /** 1 while bound. */
    public Integer bindStatus;
    public OtherInformation otherInformation;

    public static class OtherInformation {
        public DeviceDetail deviceDetail;
    }

    public static class DeviceDetail {
        /** 1 band, 2 CGM. */
        public Integer deviceType;
        public String deviceCode;
    }
}
