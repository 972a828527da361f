package com.dravanex.wrist.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机绑定手环用的 id：首次使用时生成并保存
 */
public class AndroidUUIDUitls {

    public static String getBindWristId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("qn_wrist", Context.MODE_PRIVATE);
        String id = preferences.getString("bind_wrist_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            preferences.edit().putString("bind_wrist_id", id).apply();
        }
        return id;
    }
}
