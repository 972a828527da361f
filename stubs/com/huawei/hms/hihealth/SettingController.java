// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth): the authorisation screen belongs to the Huawei
// Health app; its answer comes back in the result Intent ("auth_success", "auth_account", "error_code").
package com.huawei.hms.hihealth;

import android.content.Intent;

import com.huawei.hms.hihealth.result.HealthKitAuthResult;

public class SettingController {

    public Intent requestAuthorizationIntent(String[] scopes, boolean enableHealthAuth) {
        return new Intent("com.huawei.hms.hihealth.action.AUTHORIZE")
                .setPackage("com.huawei.health")
                .putExtra("scopes", scopes)
                .putExtra("enable_health_auth", enableHealthAuth);
    }

    public HealthKitAuthResult parseHealthKitAuthResultFromIntent(Intent data) {
        if (data == null) return null;
        return new HealthKitAuthResult(data.getBooleanExtra("auth_success", false),
                data.getStringExtra("auth_account"),
                data.getIntExtra("error_code", HiHealthStatusCodes.HEALTH_SERVICE_UNAVAILABLE));
    }
}
