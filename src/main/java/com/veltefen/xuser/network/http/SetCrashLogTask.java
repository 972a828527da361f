/*
 * Uploads a crash report to /app/s_log with time, userid and log text, all passed as strings
 * exactly as given; a successful reply carries nothing this class reads.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetCrashLogTask extends PlatformTask {
    public SetCrashLogTask(String dateTime,String userid,String crashInfo){
        super();
        bodyKv.put("time",dateTime);
        bodyKv.put("userid",userid);
        bodyKv.put("log",crashInfo);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/app/s_log");
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    /**
     * errorMsg replaces the stored message only when it is non-empty. A positive errorCode is
     * attached to ERROR; for example, ERROR with 12 becomes c.setCode(12), while 0 keeps ERROR as
     * given.
     */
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
