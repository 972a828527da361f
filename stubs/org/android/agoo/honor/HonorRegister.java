// Stand-in for Umeng's Honor push channel (org.android.agoo.honor), a maker's push service that is not rebuilt:
// no such service runs here, so registering only logs.
package org.android.agoo.honor;

import android.content.Context;
import android.util.Log;

public class HonorRegister {

    public static void register(Context context) {
        Log.i("HonorRegister", "no Honor push service on this device");
    }
}
