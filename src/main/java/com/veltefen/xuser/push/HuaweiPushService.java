/*
 * Receives Huawei HMS push callbacks. Both onNewToken overloads forward a non-empty token to
 * PushManager as a one-element array, so a token is registered whichever form the SDK calls. Each
 * arriving message prints its data and asks HmsMessaging to turn push on again.
 */
package com.veltefen.xuser.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;

public class HuaweiPushService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        System.out.println("====>>>> HWPushService onMessageReceived = " + message.getData());
        // The request is asynchronous; the completion listener only reads the task's success flag
        // and takes no further action.
        HmsMessaging.getInstance(this).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        System.out.println("====>>>> HWPushService onNewToken1 token = " + token);
        if (!TextUtils.isEmpty(token)) {
            System.out.println("--->>> 4 HWPushService onRegistered ");
            PushManager.onRegistered(new String[]{token});
        }
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        System.out.println("====>>>> HWPushService onNewToken2 token = " + token);
        if (!TextUtils.isEmpty(token)) {
            System.out.println("--->>> 5 HWPushService onRegistered ");
            PushManager.onRegistered(new String[]{token});
        }
    }
}
