package com.yolanda.health.qnblesdk.a;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristUnit;

/**
 * 把手环命令交给 WristBleService（本地广播 action_send_cmd，extra_wrist_group_type 为命令组）。
 * Each call answers whether a receiver took the broadcast.
 */
public class CommandSender {

    public static boolean sendCommand(Context context, int groupType) {
        return send(context, groupType, null, null);
    }

    public static boolean sendSwitchCommand(Context context, int groupType, boolean enable) {
        Intent intent = new Intent("action_send_cmd");
        intent.putExtra("extra_wrist_group_type", groupType);
        intent.putExtra("extra_cur_set_enable", enable);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static boolean sendTime(Context context, long millis) {
        Intent intent = new Intent("action_send_cmd");
        intent.putExtra("extra_wrist_group_type", 1003);
        intent.putExtra("extra_cur_set_mills", millis);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static boolean sendUser(Context context, WristBleUser user) {
        return send(context, 2001, "extra_cur_ble_user", user);
    }

    public static boolean sendUnit(Context context, WristUnit unit) {
        return send(context, 2002, "extra_cur_wrist_unit", unit);
    }

    public static boolean sendCallPhone(Context context, WristCallPhone callPhone) {
        return send(context, 2003, "extra_cur_call_phone", callPhone);
    }

    public static boolean sendSedentary(Context context, WristSedentary sedentary) {
        return send(context, 2004, "extra_cur_set_sedentary", sedentary);
    }

    public static boolean sendAlarm(Context context, WristAlarm alarm) {
        return send(context, 2005, "extra_cur_set_alarm", alarm);
    }

    public static boolean sendMsg(Context context, WristMsg msg) {
        return send(context, 2006, "extra_cur_set_msg", msg);
    }

    public static boolean sendGoal(Context context, WristGoal goal) {
        return send(context, 2007, "extra_cur_set_goal", goal);
    }

    public static boolean sendClearData(Context context, WristClearData clearData) {
        return send(context, 2014, "extra_clear_set_data", clearData);
    }

    public static boolean sendSectionState(Context context, WristSectionState sectionState) {
        return send(context, 2016, "extra_section_set_data", sectionState);
    }

    private static boolean send(Context context, int groupType, String key, Parcelable value) {
        Intent intent = new Intent("action_send_cmd");
        intent.putExtra("extra_wrist_group_type", groupType);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
