package com.veltefen.xuser.utils;

import android.content.Context;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UpdateDialog;

/**
 * Offers the new app version: the update dialog with the version's notes, downloading from the
 * address the last update check stored ("prefs_down_url").
 */
public class UpdateUtil {
    public static void showUpdateDialog(Context context, String content) {
        UpdateDialog dialog = new UpdateDialog(context);
        dialog.setContent(content);
        dialog.setDownUrl(PreferenceHelper.getString("prefs_down_url"));
        dialog.show();
    }
}
