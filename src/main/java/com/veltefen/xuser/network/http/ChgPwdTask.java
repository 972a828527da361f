/*
 * Changes the password, sending the old, new and confirmation values. Only the parseOk path
 * reports the new password to PwdSession. applyTransportSuccess sets an OK result without that
 * call.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.network.session.PwdSession;

import org.json.JSONException;

public class ChgPwdTask extends PlatformTask {
    public final String oldPassword, newPassword, confirmPassword;
    public boolean isExist = false;

    /**
     * All three values are kept in final fields as well as in the body, so they can be read back
     * after the request.
     */
    public ChgPwdTask(String oldPassword, String newPassword, String confirmPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        bodyKv.put("old_pwd", oldPassword);
        bodyKv.put("new_pwd", newPassword);
        bodyKv.put("confirm_pwd", confirmPassword);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Passes the new value, not the confirmation, to the session.
        PwdSession.onPasswordSaved(this.newPassword);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/update_pwd");
    }

    public void applyTransportSuccess() {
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
