/*
 * Binds a device by serial number and keeps the serial readable through getSN after the request.
 * Nothing is read from the reply, and the apply methods set the outcome directly.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class BindBloodPresserToolTask extends PlatformTask {
    private String sn;

    public BindBloodPresserToolTask(String sn) {
        this.sn = sn;
        bodyKv.put("device_sn", this.sn);
    }

    public String getSN() {
        return sn;
    }
    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/SignsExpand/bind_bloodpresser_tool");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * An ERROR with code > 0 carries the code through setCode. For example, ERROR with code -1
     * goes through unchanged.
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
