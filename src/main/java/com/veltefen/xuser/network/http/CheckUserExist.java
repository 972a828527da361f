/*
 * Asks whether an account name is already registered and exposes the answer in isExist, which is
 * false until set. The answer comes either from parsing an OK reply, where only "exist" equal to 1
 * counts, or from the flag passed to applyTransportSuccess.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserExist extends PlatformTask {
    public final String account;
    public boolean isExist = false;

    public CheckUserExist(String account) {
        this.account = account;
        bodyKv.put("username", account);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        // A missing obj or exist key throws JSONException and leaves isExist unchanged.
        isExist = obj.getInt("exist") == 1;
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/user_exist");
    }

    public void applyTransportSuccess(boolean isExist) {
        this.isExist = isExist;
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
