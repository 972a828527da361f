// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi), a maker's push service that is not rebuilt:
// no such service runs here, so registering only logs.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "no Xiaomi push service on this device");
    }
}
