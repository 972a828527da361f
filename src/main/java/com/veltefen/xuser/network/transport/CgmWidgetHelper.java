/*
 * Copies widget settings from an API response into preferences and then refreshes the home-screen
 * widgets, adding a lock-screen notification refresh on Huawei and Oppo devices. Callers use the
 * boolean from applyWidgetToPrefs to decide whether refreshWidgets should run.
 */
package com.veltefen.xuser.network.transport;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.common.core.widget.WidgetRegistry;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.utils.DeviceUtil;
import com.veltefen.xuser.utils.EmptyUtils;
import com.daltenex.utils.LogUtil;

import org.json.JSONException;

/**
 * 桌面小组件配置返回值：写入 SP 并刷新已添加的小组件与锁屏通知。
 */
public final class CgmWidgetHelper {

    private CgmWidgetHelper() {
    }

    /**
     * 解析 data 字段并写入 SP。
     *
     * @return {@code true} 表示 {@code apiObj} 有效且已写入；{@code false} 表示应不刷新小组件
     */
    public static boolean applyWidgetToPrefs(JSONObject apiObj) throws JSONException {
        // The fields are read from the converted object itself, so the passed object must already
        // be the one holding remindContent, id and the rest; an empty object gives null and
        // therefore false.
        org.json.JSONObject data = CgmJsonHelper.toOrgJson(apiObj);
        if (data == null || !EmptyUtils.isNotEmptyJsonObject(data)) {
            return false;
        }
        String remindContent = EmptyUtils.optStringSafely(data, "remindContent", "");
        String jumpBtnText = EmptyUtils.optStringSafely(data, "jumpBtnText", "");
        String jumpLink = EmptyUtils.optStringSafely(data, "jumpLink", "");
        // id is the only required field: getInt throws JSONException if it is missing or not
        // numeric, and because this comes before every put, nothing is written in that case.
        int id = data.getInt("id");
        String backgroundImg = EmptyUtils.optStringSafely(data, "backgroundImg", "");
        String xiaoNuoImg = EmptyUtils.optStringSafely(data, "xiaoNuoImg", "");
        PreferenceHelper.putString("widget_bg_img", backgroundImg);
        PreferenceHelper.putString("widget_nuo_img", xiaoNuoImg);
        PreferenceHelper.putString("widget_remind_text", remindContent);
        PreferenceHelper.putString("widget_jump_text", jumpBtnText);
        PreferenceHelper.putString("widget_jump_link", jumpLink);
        PreferenceHelper.putInt("widget_jump_id", id);
        return true;
    }

    public static void refreshWidgets(Context context) {
        if (context == null) {
            return;
        }
        LogUtil.e("小组件接口请求-", "111");
        WidgetRegistry.facade().refreshAllWidgets(context);
        // Every widget is refreshed on all devices; the lock-screen notification is refreshed only
        // when either device check returns true.
        if (DeviceUtil.isHuawei() || DeviceUtil.isOppo()) {
            WidgetRegistry.facade().refreshLockScreenNotification(context);
        }
    }
}
