// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth): the status codes that the stand-in answers with.
package com.huawei.hms.hihealth;

public class HiHealthStatusCodes {

    /** No Huawei Health service runs on this device. */
    public static final int HEALTH_SERVICE_UNAVAILABLE = 50030;

    public static String getStatusCodeMessage(int code) {
        return code == HEALTH_SERVICE_UNAVAILABLE ? "Huawei Health service unavailable" : "status " + code;
    }
}
