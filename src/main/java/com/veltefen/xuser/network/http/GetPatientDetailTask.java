/*
 * Fetches one patient's case details from "/Doctor/get_vippatient_info" for the userid given to
 * the constructor, and keeps the reply's "obj" object unparsed in object for callers to read.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看病例
 */
public class GetPatientDetailTask extends PlatformTask {
    public JSONObject object;

    public GetPatientDetailTask(int userid) {
        bodyKv.put("userid", userid);
    }

    @Override
    protected void parseOk() throws JSONException {
        // object stays null until a successful parse; getJSONObject throws JSONException when
        // "obj" is missing or is not an object.
        object = rspJo.getJSONObject("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Doctor/get_vippatient_info");
    }
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);

    }
    /**
     * ERROR with a positive rspCode is passed on carrying that code through setCode; otherwise trc
     * is stored as given.
     */
    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
        this.rspCode = rspCode;
        if (null != errorMsg && errorMsg.length() > 0) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        if (trc == ResultCode.ERROR && rspCode > 0){
            setResultCode(trc.setCode(rspCode));
        }else{
            setResultCode(trc);
        }
    }
}
