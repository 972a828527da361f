package com.veltefen.xuser.common;

import android.text.TextUtils;

import com.veltefen.xuser.model.User;

/**
 * The profile values that the setup page (SetUserDataActivity) asks for. Height and weight have
 * no column in the user table, so they are kept in preferences ("prefs_my_height" as text,
 * "prefs_my_weight" as a float, the keys MyInfoActivity also writes) and copied onto the user
 * object when it is loaded.
 */
public class ProfileSetupHelper {
    private static final String PREFS_HEIGHT = "prefs_my_height";
    private static final String PREFS_WEIGHT = "prefs_my_weight";

    /** The signed-in user's profile lacks a value the setup page asks for. */
    public static boolean needsProfileSetup() {
        return needsProfileSetup(CommonUtils.getSelfInfo());
    }

    /**
     * Birthday unset (empty or the server's "1910-01-01"), height unset (empty or "0") or weight
     * not positive; the same values the setup page treats as not filled in. No user: false.
     */
    public static boolean needsProfileSetup(User user) {
        if (user == null) {
            return false;
        }
        return TextUtils.isEmpty(user.birthday) || "1910-01-01".equals(user.birthday)
                || !hasHeight(user) || user.weight <= 0;
    }

    private static boolean hasHeight(User user) {
        return !TextUtils.isEmpty(user.height) && !"0".equals(user.height);
    }

    public static void persistProfileMetricsPrefs(User user) {
        if (user == null) {
            return;
        }
        PreferenceHelper.putString(PREFS_HEIGHT, user.height == null ? "" : user.height);
        PreferenceHelper.putFloat(PREFS_WEIGHT, user.weight);
    }

    /** Fills height and weight from preferences where the user object has none. */
    public static void hydrateProfileMetrics(User user) {
        if (user == null) {
            return;
        }
        if (!hasHeight(user)) {
            user.height = PreferenceHelper.getString(PREFS_HEIGHT);
        }
        if (user.weight <= 0) {
            user.weight = PreferenceHelper.getFloat(PREFS_WEIGHT);
        }
    }

    /**
     * Keeps the height and weight known before (same user id) where the freshly loaded user has
     * none.
     */
    public static void mergeProfileMetrics(User user, User previous) {
        if (user == null || previous == null || previous.userId != user.userId) {
            return;
        }
        if (!hasHeight(user) && hasHeight(previous)) {
            user.height = previous.height;
        }
        if (user.weight <= 0 && previous.weight > 0) {
            user.weight = previous.weight;
        }
    }
}
