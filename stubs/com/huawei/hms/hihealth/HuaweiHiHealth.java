// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth), a health cloud and sign-in service that is not
// rebuilt: its controllers answer that no Huawei Health service is available.
package com.huawei.hms.hihealth;

import android.content.Context;

public class HuaweiHiHealth {

    public static DataController getDataController(Context context) {
        return new DataController();
    }

    public static SettingController getSettingController(Context context) {
        return new SettingController();
    }
}
