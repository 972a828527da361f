/*
 * URI handler that opens a chat with the user named by userid. It launches from the top activity
 * through the IM navigator, with message category 1 and that id as the session id.
 */
package com.veltefen.xuser.urihdl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.AppActivityManager;
import com.veltefen.xuser.im.nav.VeltefenImNav;

import org.json.JSONObject;

public class ChatActivityHdl implements UriService.Handler {
    @Override
    public void handle(JSONObject uriObj) {
        try {
            // getInt throws when userid is missing, and the catch logs that.
            int from = uriObj.getInt("userid");
            // Ids of zero or below end quietly, unlike a missing or non-numeric key, which is
            // logged.
            if (from <= 0) return;

            Activity activity = AppActivityManager.topActivity();
            if (activity == null) return;

            Intent intent = new Intent();
            intent.putExtra("com.nu.extra.msgcategory", 1);
            intent.putExtra("com.nu.extra.sessionid", from);
            VeltefenImNav.startChat(activity, intent);
        } catch (Exception e) {
            Log.e("ChatActivityHdl", "failed to open chat from uri", e);
        }
    }
}
