/*
 * Checks a verification code for a username, and the reply carries nothing read here, so success
 * or failure is the whole result. The apply methods let a caller set that outcome directly and
 * flag the UI for notification.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class CheckCodeTask extends PlatformTask {
    public CheckCodeTask(String username, String verifyCode) {
        bodyKv.put("username", username);
        bodyKv.put("verify_code", verifyCode);
    }

    @Override
    protected void parseOk() throws JSONException {
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/check_code");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * An ERROR with a positive code keeps the code through setCode. Any other combination passes
     * resultCode through.
     */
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
