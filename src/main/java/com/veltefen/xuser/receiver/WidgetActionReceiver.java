/*
 * Handles action broadcasts from widget or notification buttons. Each one cancels notification
 * 1001 and, below Android 12, closes system dialogs. For the text and voice actions it then starts
 * MainTabActivity and posts a sticky MainJumpWidgetEvent: the text action passes the stored
 * widget_jump_link and the voice action passes an empty link.
 */
package com.veltefen.xuser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.eventbus.MainJumpWidgetEvent;
import com.daltenex.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class WidgetActionReceiver extends BroadcastReceiver {

    // 动作定义
    public static final String ACTION_INPUT_TEXT = "com.veltefen.xuser.ACTION_INPUT_TEXT";
    public static final String ACTION_INPUT_VOICE = "com.veltefen.xuser.ACTION_INPUT_VOICE";
    public static final String ACTION_INPUT_CAMERA = "com.veltefen.xuser.ACTION_INPUT_CAMERA";
    public static final String ACTION_ADD_WATER = "com.veltefen.xuser.ACTION_ADD_WATER";

    // 通知相关常量
    public static final String CHANNEL_ID = "health_widget_channel";

    // 跳转模式常量
    public static final String EXTRA_OPEN_MODE = "open_mode";
    public static final String MODE_TEXT = "text";
    public static final String MODE_CAMERA = "camera";
    public static final String MODE_VOICE = "voice";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no action there is no branch to take, so nothing happens, not even the notification
        // cancel.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        // 1. 关闭通知
        NotificationManagerCompat.from(context).cancel(1001);

        // Sending ACTION_CLOSE_SYSTEM_DIALOGS is restricted for apps from Android 12 (S), so it is
        // only sent below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeIntent);
        }

        String action = intent.getAction();

        switch (action) {
            // The water action gets only the cancel and dialog-close steps above;
            // ACTION_INPUT_CAMERA has no case and ends up the same way.
            case ACTION_ADD_WATER:
                break;

            case ACTION_INPUT_TEXT:
                LogUtil.e("锁屏点击11-", "111");
                openMainActivity(context, MODE_TEXT);
                break;

            case ACTION_INPUT_VOICE:
                LogUtil.e("锁屏点击22-", "222");
                openMainActivity(context, MODE_VOICE);
                break;
        }
    }

    private void openMainActivity(Context context, String mode) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // NEW_TASK is needed from a receiver. CLEAR_TOP with SINGLE_TOP brings an existing
        // MainTabActivity forward, drops the activities above it, and delivers the intent through
        // onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
        if (MODE_TEXT.equals(mode)) { // 输入文字
            String jumpLink = PreferenceHelper.getString("widget_jump_link"); // 发送跳转类型给首页处理
            // Sticky, so the event is still delivered if the main screen subscribes after this
            // post.
            EventBus.getDefault().postSticky(new MainJumpWidgetEvent(jumpLink));
        } else if (MODE_VOICE.equals(mode)) { // 录制语音
            EventBus.getDefault().postSticky(new MainJumpWidgetEvent(""));
        }
    }

    // 反射收起下拉栏
    private void collapseNotificationPanel(Context context) {
        try {
            // "statusbar" is a hidden system service and collapsePanels is found by reflection;
            // any failure, including a null service, is only printed.
            Object service = context.getSystemService("statusbar");
            service.getClass().getMethod("collapsePanels").invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
