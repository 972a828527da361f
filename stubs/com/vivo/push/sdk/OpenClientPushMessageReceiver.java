// Stand-in for the vivo push SDK (com.vivo.push.sdk), a maker's push service that is not rebuilt: the
// receiver hands a registration id broadcast to it (extra "regId") on to onReceiveRegId.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("regId");
        if (regId != null) onReceiveRegId(context, regId);
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
