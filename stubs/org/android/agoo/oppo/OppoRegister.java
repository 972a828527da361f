// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo), a maker's push service that is not rebuilt:
// no such service runs here, so registering only logs.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.i("OppoRegister", "no OPPO push service on this device");
    }
}
