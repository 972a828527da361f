// Stand-in for Umeng Push (com.umeng.message): the app's handler of arriving messages. No push server
// delivers messages here, so the defaults do nothing and the app's overrides decide.
package com.umeng.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public int getSmallIconId(Context context, UMessage msg) {
        return 0;
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    public Uri getSound(Context context, UMessage msg) {
        return null;
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
