/*
 * Helpers for the follow-do task flow. One method parses a loosely typed done flag. The others use
 * preference flags to send the user back to the main tab the task was started from, and clear
 * those flags when no completion is pending.
 */
package com.veltefen.xuser.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltefen.xuser.MainTabActivity;
import com.daltenex.utils.StringUtils;

/**
 * Follow do task helpers.
 */
public final class FollowDoUtils {

    private FollowDoUtils() {
    }

    /**
     * Parses a raw done flag such as "1", "true", "yes" or a non-zero number.
     */
    public static boolean isFollowDoItemDone(String isDoneRaw) {
        // Checks run in order: null or blank gives false; "1" and "0"; true/yes/false/no, ignoring
        // case; then any number, true when non-zero. Examples: "2.5" gives true, "0.0" gives
        // false, "abc" gives false.
        if (isDoneRaw == null) {
            return false;
        }
        String v = isDoneRaw.trim();
        if (v.isEmpty()) {
            return false;
        }
        if ("1".equals(v)) {
            return true;
        }
        if ("0".equals(v)) {
            return false;
        }
        if ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "no".equalsIgnoreCase(v)) {
            return false;
        }
        try {
            return Double.parseDouble(v) != 0d;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns to the main tab the follow do task was started from, if it was started from the home dashboard.
     */
    public static void maybeNavigateBackAfterFollowDoHealthDialog(Context context) {
        if (context == null) {
            return;
        }
        if (!PreferenceHelper.getBoolean("nt_from_home_dashboard_follow_do", false)) {
            return;
        }
        // An out-of-range origin is reset to tab 0, including the -1 stored when the flags are
        // cleared.
        int origin = PreferenceHelper.getInt("nt_follow_do_origin_tab");
        if (origin < 0 || origin > 3) {
            origin = 0;
        }
        // The flags are cleared before navigating, so a second call does nothing. The chosen tab
        // is left in preferences as the pending tab to switch to.
        PreferenceHelper.putBoolean("nt_from_home_dashboard_follow_do", false);
        PreferenceHelper.putInt("nt_follow_do_origin_tab", -1);
        PreferenceHelper.putInt("nt_follow_do_pending_new_main_tab", origin);
        Intent intent = new Intent(context, MainTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainTabActivity forward. Android requires
        // NEW_TASK when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Clear the flag when not completing a task.
     */
    public static void clearStaleFollowDoReturnFlagsWhenNoPendingComplete() {
        // An empty homeDoId means no completion is pending, so the return flags are stale and are
        // reset.
        if (StringUtils.isEmpty(PreferenceHelper.getString("homeDoId"))) {
            PreferenceHelper.putBoolean("nt_from_home_dashboard_follow_do", false);
            PreferenceHelper.putInt("nt_follow_do_origin_tab", -1);
        }
    }
}
