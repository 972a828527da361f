// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei), a maker's push service that is not rebuilt:
// no such service runs here, so registering only logs.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("HuaWeiRegister", "no Huawei push service on this device");
    }
}
