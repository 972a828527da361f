/*
 * Reports a click on an offline push. reportIfNeeded gets a positive id through parseRemindId,
 * which tries the top-level id and then extra.id using parseIdFromJson. It then records the trace
 * click and sends the pushRemindClick request. Zero means "no id" throughout, so a missing, zero,
 * negative or non-numeric id skips the report.
 */
package com.veltefen.xuser.pushhost;

import android.text.TextUtils;

import com.common.core.trace.AppTrace;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.daltenex.utils.LogUtil;

import org.json.JSONObject;

/**
 * 离线点击后上报点击：调用 {@code pushRemindClick}，上报 {@code id}，并写入 {@code appTrace} 49。
 */
public final class PushRemindClickHelper {

    private static final String TAG = "PushRemindClick";

    private PushRemindClickHelper() {
    }

    /**
     * 若 payload 中含合法 {@code id}，则上报 {@code pushRemindClick} 并写入 {@code appTrace.click(49, …)}。
     */
    public static void reportIfNeeded(JSONObject payload) {
        if (payload == null) {
            return;
        }
        final int id = parseRemindId(payload);
        if (id <= 0) {
            LogUtil.d(TAG, "no appRemind id, skip pushRemindClick / appTrace 49");
            return;
        }
        LogUtil.e(TAG, "report pushRemindClick + appTrace 49, id=" + id);
        // The trace is recorded before the network call, so it stays recorded even if the request
        // fails.
        AppTrace.click(49, null, null, id);
        CgmJsonTransport.pushRemindClick(id, new LegacyJsonCallback() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject object) {
                LogUtil.e(TAG, "pushRemindClick success");
            }

            @Override
            public void onToast(String msg) {
            }

            @Override
            public void onFail(Throwable tr) {
                LogUtil.e(TAG, "pushRemindClick fail: " + tr);
            }
        });
    }

    /**
     * 从离线 payload 顶层或 {@code extra} 中取主键 {@code id}，取不到返回 0。
     */
    static int parseRemindId(JSONObject root) {
        if (root == null) {
            return 0;
        }
        try {
            // The top-level value wins: {"id":"12","extra":{"id":7}} gives 12, while
            // {"id":0,"extra":{"id":7}} falls through and gives 7.
            int id = parseIdFromJson(root, "id");
            if (id > 0) {
                return id;
            }
            final JSONObject extra = root.optJSONObject("extra");
            if (extra != null) {
                id = parseIdFromJson(extra, "id");
                if (id > 0) {
                    return id;
                }
            }
        } catch (Exception e) {
            // Any exception during lookup falls through to the 0 result below.
            LogUtil.e(TAG, "parseRemindId fail: " + e);
        }
        return 0;
    }

    // 读取 key 对应的正整数（数字或数字字符串），否则返回 0。
    private static int parseIdFromJson(JSONObject obj, String key) {
        if (obj == null || !obj.has(key)) {
            return 0;
        }
        final Object o = obj.opt(key);
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            // intValue truncates, so 3.9 gives 3; a long outside int range wraps, and a wrapped
            // negative becomes 0.
            final int n = ((Number) o).intValue();
            return n > 0 ? n : 0;
        }
        final String s = String.valueOf(o);
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            // "007" parses to 7, while " 7" and "7.0" throw and give 0.
            final int n = Integer.parseInt(s);
            return n > 0 ? n : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
