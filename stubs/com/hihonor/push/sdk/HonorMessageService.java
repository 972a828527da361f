// Stand-in for the Honor push SDK (com.hihonor.push.sdk), a maker's push service that is not rebuilt: the
// service that the maker's push client would call with tokens and messages; nothing calls it here.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
