package com.veltefen.xuser.urihdl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.AppActivityManager;

import org.json.JSONObject;

/**
 * ntwm://priv.service.app/dial: opens the dialer with the number of jparams "phone" filled in (no call
 * permission needed, the user places the call).
 */
public class DialHdl implements UriService.Handler {
    @Override
    public void handle(JSONObject uriObj) {
        String phone = uriObj.optString("phone", "");
        if (TextUtils.isEmpty(phone)) return;
        Activity activity = AppActivityManager.topActivity();
        if (activity == null) return;
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
