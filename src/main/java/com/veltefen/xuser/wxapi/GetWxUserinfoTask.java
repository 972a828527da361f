/*
 * Fetches the WeChat user profile using the token and openid that GetWxAccessTokenTask stored. It
 * then saves the nickname, sex and returned openid.
 */
package com.veltefen.xuser.wxapi;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.network.http.HttpTask;

import org.json.JSONException;

public class GetWxUserinfoTask extends WXHttpTask {

    public GetWxUserinfoTask() {
        method = HttpTask.HttpMethod.GET;
        // These values are read at construction, so build the task only after the token exchange
        // has finished.
        nameValuePair.put("access_token", PreferenceHelper.getString("com.veltefen.wx.access.token"));
        nameValuePair.put("openid", PreferenceHelper.getString("com.veltefen.wx.open.id"));
    }

    @Override
    protected void parseOk() throws JSONException {
        String nickname = rspJo.optString("nickname");
        int sex = rspJo.optInt("sex");

        // getString throws if openid is absent, and in that case nickname and sex are not saved.
        String openId = rspJo.getString("openid");
        PreferenceHelper.putString("com.veltefen.wx.open.id", openId);

        rspJo.optString("headimgurl");

        PreferenceHelper.putString("wx.nickname", nickname);
        PreferenceHelper.putInt("wx.sex", sex);
    }

    @Override
    public String getUrl() {
        return wxServer.concat("/sns/userinfo");
    }
}
