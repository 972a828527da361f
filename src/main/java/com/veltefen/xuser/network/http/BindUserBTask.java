/*
 * Sends a profile (username, sex, height, weight, age) to bind to a blood-pressure device account
 * and reads nothing from the reply. Unlike the other tasks here, the URL is built from the static
 * getPlatformServer accessor rather than the platformServer field.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.UserB;

import org.json.JSONException;

public class BindUserBTask extends PlatformTask {
    public BindUserBTask(UserB userBInfo) {
        // A null profile is allowed and sends a request with none of these five keys.
        if(userBInfo != null) {
            bodyKv.put("username",userBInfo.getUsername());
            bodyKv.put("sex",userBInfo.getSex());
            bodyKv.put("height",userBInfo.getHeight());
            bodyKv.put("weight",userBInfo.getWeight());
            bodyKv.put("age",userBInfo.getAge());
        }
    }
    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return PlatformTask.getPlatformServer().concat("/SignsExpand/bind_bloodpresser_userb");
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
