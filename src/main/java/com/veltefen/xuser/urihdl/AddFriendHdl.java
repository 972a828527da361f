/*
 * URI handler that opens the add-friend message screen from the current top activity, passing
 * userid and desc (empty when absent) as intent extras. It does nothing when userid is missing or
 * zero, or when no activity is on top.
 */
package com.veltefen.xuser.urihdl;

import android.app.Activity;
import android.content.Intent;

import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.AppActivityManager;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;

import org.json.JSONObject;

public class AddFriendHdl implements UriService.Handler {
    @Override
    public void handle(JSONObject uriObj) {
        String description = uriObj.optString("desc", "");
        int userId = uriObj.optInt("userid", 0);
        if (userId == 0) return;
        Activity activity = AppActivityManager.topActivity();
        if (activity == null) return;
        Intent it = new Intent(activity, AddFriendMsgActivity.class);
        it.putExtra("com.nu.extra.userid", userId);
        it.putExtra("com.nu.extra.desc", description);
        activity.startActivity(it);
    }
}
