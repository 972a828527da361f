/*
 * Posts type and userid to /app/sendmsg and expects nothing back on success, so parseOk is empty.
 * applyTransportSuccess clears rspCode, and applyTransportFailure keeps a non-empty message and
 * attaches errorCode to ERROR only when the code is positive.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SendPhoneTxtMsgTask extends PlatformTask {

    public SendPhoneTxtMsgTask(int type,int userid){
        super();
        this.bodyKv.put("type", type);
        this.bodyKv.put("userid", userid);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/app/sendmsg");
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(!TextUtils.isEmpty(errorMsg))
            this.setErrorMsg(errorMsg);
        this.isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0)
            this.setResultCode(c.setCode(errorCode));
        else
            this.setResultCode(c);
    }
}
