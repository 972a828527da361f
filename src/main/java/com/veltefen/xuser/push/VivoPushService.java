/*
 * Receives the vivo push registration ID and, when it is non-empty, logs it and passes it to
 * PushManager as a one-element array, the same shape the other push services use.
 */
package com.veltefen.xuser.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.daltenex.utils.LogUtil;

public class VivoPushService extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String s) {
        super.onReceiveRegId(context, s);
        if (!TextUtils.isEmpty(s)) {
            LogUtil.e("vivo设备->", s);
            PushManager.onRegistered(new String[]{s});
        }
    }
}
