package com.veltefen.xuser.retrofit.beans;

/**
 * One device bound to the user (cgm/deviceUser/list): its binding state, codes and device detail.
 */
public class UserEquipmensBean {
    public Integer bindStatus;
    public String cgmQrCode;
    public String deviceUniqueCode;
    public OtherInformation otherInformation;

    public static class OtherInformation {
        public DeviceDetail deviceDetail;
    }

    public static class DeviceDetail {
        public Integer deviceType;
        public String deviceCode;
    }
}
