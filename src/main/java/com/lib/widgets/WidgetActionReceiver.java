/*
 * Handles tap broadcasts from the notification. Every action with a name first cancels
 * notification 1001; the text and voice actions are then forwarded as WidgetAction values to the
 * handler registered in WidgetRegistry, while the camera and water actions do nothing further.
 */
package com.lib.widgets;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.common.core.widget.WidgetAction;
import com.common.core.widget.WidgetRegistry;
import com.lib.widgets.util.LogUtil;

public class WidgetActionReceiver extends BroadcastReceiver {

    //actName固定
    public static final String ACTION_INPUT_TEXT = "com.veltefen.xuser.ACTION_INPUT_TEXT";
    public static final String ACTION_INPUT_VOICE = "com.veltefen.xuser.ACTION_INPUT_VOICE";
    public static final String ACTION_INPUT_CAMERA = "com.veltefen.xuser.ACTION_INPUT_CAMERA";
    public static final String ACTION_ADD_WATER = "com.veltefen.xuser.ACTION_ADD_WATER";
    /**
     * Holds the same text as HealthForegroundService.CHANNEL_ID.
     */
    public static final String CHANNEL_ID = "health_widget_channel";
    public static final String EXTRA_OPEN_MODE = "open_mode";
    public static final String MODE_TEXT = "text";
    public static final String MODE_VOICE = "voice";
    public static final String MODE_CAMERA = "camera";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing intent or action returns before the notification is cancelled.
        if (intent == null || intent.getAction() == null) return;

        //取消通知
        NotificationManagerCompat.from(context).cancel(1001);

        // The platform restricts ACTION_CLOSE_SYSTEM_DIALOGS from API 31, so the broadcast that
        // closes the notification shade is sent only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        // 路由到点击处理器
        switch (intent.getAction()) {
            case ACTION_INPUT_TEXT:

                LogUtil.e("锁屏点击11-","111");
                dispatch(context, WidgetAction.INPUT_TEXT);

                break;
            case ACTION_INPUT_VOICE:
                LogUtil.e("锁屏点击22-","222");
                dispatch(context, WidgetAction.INPUT_VOICE);

                break;
            // Camera and water taps still cancel the notification above but reach no handler.
            case ACTION_INPUT_CAMERA:
                break;
            case ACTION_ADD_WATER:
                break;
        }

    }

    /**
     * The handler is looked up on each tap; with none registered the tap is only logged.
     */
    private void dispatch(Context context, WidgetAction action) {
        if (WidgetRegistry.actionHandler() != null) {
            WidgetRegistry.actionHandler().onWidgetClick(context, action, null);
        } else {
            LogUtil.e("WidgetActionReceiver", "actionHandler 未注册，点击被忽略");
        }
    }

    private void collapseNotificationPanel(Context context) {
        try {
            // 注意：使用私有API，需要添加抑制警告
            Object statusBarService = context.getSystemService("statusbar");
            @SuppressLint("PrivateApi")
            java.lang.reflect.Method collapse =
                    statusBarService.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
