// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo), a maker's push service that is not rebuilt:
// no such service runs here, so registering only logs.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {

    public static void register(Context context) {
        Log.i("VivoRegister", "no vivo push service on this device");
    }
}
