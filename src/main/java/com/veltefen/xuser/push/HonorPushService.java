/*
 * Receives Honor push callbacks: a non-empty new token is handed to PushManager as a one-element
 * array, and incoming data messages are only printed to standard output.
 */
package com.veltefen.xuser.push;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class HonorPushService extends HonorMessageService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        System.out.println("--->>>>>>>>>>>>> honor token = " + token);
        // Skips null or empty tokens so PushManager is not called with a blank value from this
        // path.
        if (!TextUtils.isEmpty(token)) {
            System.out.println("--->>>>>>>>>>>>> honor onRegistered ");
            PushManager.onRegistered(new String[]{token});
        }
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg hpDataMsg) {
        super.onMessageReceived(hpDataMsg);
        System.out.println("--->>>>>>>>>>>>> honor receive message = " + hpDataMsg);
    }
}
