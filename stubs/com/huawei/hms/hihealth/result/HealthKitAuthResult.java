// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth.result): the answer of the authorisation screen.
package com.huawei.hms.hihealth.result;

public class HealthKitAuthResult {

    private final boolean success;
    private final String authAccount;
    private final int errorCode;

    public HealthKitAuthResult(boolean success, String authAccount, int errorCode) {
        this.success = success;
        this.authAccount = authAccount;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAuthAccount() {
        return authAccount;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
