// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.view.component.incomingbanner): the incoming call
// notification shown while the app is in the background.
package com.tencent.qcloud.tuikit.tuicallkit.view.component.incomingbanner;

import android.app.NotificationManager;
import android.content.Context;

public class IncomingNotificationBanner {
    public static final int NOTIFICATION_ID = 9909;

    public static void cancelIncomingNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
