/*
 * Exchanges the authorization code that WXEntryActivity saved for WeChat tokens. It stores the
 * access token, refresh token, openid and unionid in preferences for later calls such as
 * GetWxUserinfoTask.
 */
package com.veltefen.xuser.wxapi;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;

public class GetWxAccessTokenTask extends WXHttpTask {
    public GetWxAccessTokenTask() {
        nameValuePair.put("appid", "YOUR_WX_APP_ID");
        nameValuePair.put("secret", "YOUR_WX_APP_SECRET");
        // The code is read when the task is built, so the task must be created after the auth
        // response has been stored.
        nameValuePair.put("code", PreferenceHelper.getString("com.veltefen.wx.code"));
        nameValuePair.put("grant_type", "authorization_code");
    }

    @Override
    protected void parseOk() throws JSONException {
        // getString throws when either token is missing, which fails the parse before anything is
        // stored.
        String accessToken = rspJo.getString("access_token");
        String refreshToken = rspJo.getString("refresh_token");
        String openId = rspJo.optString("openid");
        String unionId = rspJo.optString("unionid");

        PreferenceHelper.putString("com.veltefen.wx.access.token", accessToken);
        PreferenceHelper.putString("com.veltefen.wx.refresh.token", refreshToken);
        PreferenceHelper.putString("com.veltefen.wx.open.id", openId);
        PreferenceHelper.putString("com.veltefen.wx.unionid", unionId);
    }

    @Override
    public String getUrl() {
        return wxServer.concat("/sns/oauth2/access_token");
    }
}
