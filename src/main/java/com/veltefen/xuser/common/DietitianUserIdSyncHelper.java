/*
 * Tracks which dietitian user id a session should use by combining the id stored under the
 * preference key my.dietitian.userid with an in-memory id taken from the latest portrait or login
 * result. syncFromPortraitIndexInfoIfNeeded overwrites the in-memory id on every call. It writes
 * the preference and the cached self User only for a positive id that differs from the stored one.
 * getEffectiveDietitianUserId prefers the stored id, and logout clears both.
 */
package com.veltefen.xuser.common;

import android.text.TextUtils;

import com.common.core.L;
import com.veltefen.xuser.model.User;

import org.json.JSONObject;

public final class DietitianUserIdSyncHelper {

    /**
     * Zero means none; getEffectiveDietitianUserId ignores this value unless it is positive.
     */
    private static int lastPortraitDietitianId = 0;

    private DietitianUserIdSyncHelper() {
    }

    public static int getLastPortraitDietitianId() {
        return lastPortraitDietitianId;
    }

    /**
     * 仅解析顶层 {@code dietitianId}。{@code "0"}、省略、null 均为 0。
     */
    public static int parsePortraitDietitianId(JSONObject jd) {
        if (jd == null || !jd.has("dietitianId")) {
            return 0;
        }
        try {
            // Numbers are truncated by intValue, so 12.9 gives 12, and strings are trimmed, so "
            // 42 " gives 42.
            Object o = jd.get("dietitianId");
            if (o instanceof Number) {
                return ((Number) o).intValue();
            }
            if (o instanceof String) {
                String s = ((String) o).trim();
                if (s.isEmpty()) {
                    return 0;
                }
                return Integer.parseInt(s);
            }
        } catch (Exception ignored) {
        }
        // Reached for other value types such as JSON null, or when parseInt throws; for the string
        // "12.5", optInt then yields 12, and for text it cannot convert it yields the fallback 0.
        return jd.optInt("dietitianId", 0);
    }

    public static int getStoredDietitianUserId() {
        // An empty or non-numeric stored value reads as 0; a stored negative number is returned as
        // is.
        String v = PreferenceHelper.getString("my.dietitian.userid");
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 已存的营养师 id 大于 0 时优先，否则为最近一次画像解析值。
     */
    public static int getEffectiveDietitianUserId() {
        int stored = getStoredDietitianUserId();
        if (stored > 0) {
            return stored;
        }
        // Example: stored 0 and last portrait 15 give 15; stored 7 gives 7 whatever the portrait
        // says.
        return lastPortraitDietitianId > 0 ? lastPortraitDietitianId : 0;
    }

    /**
     * 用完整画像更新 lastPortraitDietitianId；仅当画像给出的非零 id 与已存 id 不一致时写入 preference。
     *
     * @return 是否修改了 preference
     */
    public static boolean syncFromPortraitIndexInfoIfNeeded(JSONObject jd) {
        int portrait = parsePortraitDietitianId(jd);
        // Set even when the portrait carries 0, so a portrait without a dietitian clears the
        // in-memory id while the stored preference stays.
        lastPortraitDietitianId = portrait;
        boolean changed = syncFromPortraitDietitianIdIfNeeded(portrait);
        L.i("LifeActCallBack",
                "AccountSession syncFromPortrait portraitId=" + portrait
                        + " stored=" + getStoredDietitianUserId() + " lastPortrait=" + lastPortraitDietitianId
                        + " changed=" + changed);
        return changed;
    }

    /**
     * 将画像营养师状态重置为未分配，已存的 preference 不变。
     */
    public static void applyPortraitDietitianUnassigned() {
        resetPortraitState();
        L.i("LifeActCallBack",
                "AccountSession applyPortraitUnassigned stored=" + getStoredDietitianUserId()
                        + " lastPortrait=" + lastPortraitDietitianId);
    }

    /**
     * 退出登录时清空画像状态和已存的营养师 id。
     */
    public static void resetOnLogout() {
        resetPortraitState();
        // An empty string makes getStoredDietitianUserId return 0.
        PreferenceHelper.putString("my.dietitian.userid", "");
    }

    public static void resetPortraitState() {
        lastPortraitDietitianId = 0;
    }

    /**
     * 用登录结果中的营养师 id 更新 lastPortraitDietitianId 并记录日志。
     */
    public static void syncPortraitFromLoginPackage(int portraitDietitianUserId) {
        lastPortraitDietitianId = portraitDietitianUserId > 0 ? portraitDietitianUserId : 0;
        L.i("LifeActCallBack",
                "AccountSession syncFromLogin dietitian=" + portraitDietitianUserId
                        + " lastPortrait=" + lastPortraitDietitianId
                        + " stored=" + getStoredDietitianUserId());
    }

    /**
     * 当画像顶层 dietitianId 非零且与缓存不同时，写入 {@code my.dietitian.userid} 并更新内存 User。
     * 为 0 或负数时不做修改。
     *
     * @return 是否发生了变更
     */
    public static boolean syncFromPortraitDietitianIdIfNeeded(int portraitDietitian) {
        if (portraitDietitian <= 0) {
            return false;
        }
        // Example: stored 5 and portrait 9 write "9", set the cached User's dietitian to 9 and
        // return true; a second call with 9 returns false.
        int current = getStoredDietitianUserId();
        if (current == portraitDietitian) {
            return false;
        }
        PreferenceHelper.putString("my.dietitian.userid", String.valueOf(portraitDietitian));
        User self = CommonUtils.getSelfInfo();
        if (self != null) {
            self.dietitian = portraitDietitian;
            CommonUtils.setUserInfo(self);
        }
        return true;
    }
}
