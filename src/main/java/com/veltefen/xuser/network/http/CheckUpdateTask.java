/*
 * Asks the server for the latest app version, sending a client id, the user id and, when self info
 * is available, the user's role. An OK reply fills versionCode, updateUrl and updateContent and
 * then hands them to CheckUpdateSession. applyTransportSuccess fills the same fields from its
 * arguments but does not notify the session.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.session.CheckUpdateSession;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask extends PlatformTask {
    public String updateUrl, updateContent;
    public int versionCode;
    public boolean isAuto;
    public final int userId;

    public CheckUpdateTask(boolean isAutoTask, int userId) {
        isAuto = isAutoTask;
        this.userId = userId;
        bodyKv.put("client_id", 2);
        bodyKv.put("userid", userId);
        User u = CommonUtils.getSelfInfo();
        // If getSelfInfo returns null, the role key is left out of the body.
        if (u != null) bodyKv.put("role", u.userRole);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        // optInt yields 0 when version_code is absent, while both getString calls throw when their
        // key is missing. So the session is notified only when both strings are present.
        versionCode = obj.optInt("version_code");
        updateUrl = obj.getString("down_url");
        updateContent = obj.getString("update_info");
        CheckUpdateSession.onUpdateInfoFetched(versionCode, updateUrl, updateContent);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/app/app_upgrade");
    }

    public void applyTransportSuccess(int versionCode, String updateUrl, String updateContent) {
        this.versionCode = versionCode;
        this.updateUrl = updateUrl;
        this.updateContent = updateContent;
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if(!TextUtils.isEmpty(err))
            setErrorMsg(err);
        isNotifyUI = true;
        if(resultCode == HttpTask.ResultCode.ERROR && code > 0){
            setResultCode(resultCode.setCode(code));
        }else{
            setResultCode(resultCode);
        }
    }
}
