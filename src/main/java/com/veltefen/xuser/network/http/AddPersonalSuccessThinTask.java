/*
 * Uploads a URL as a new entry and, on success, stores the server's id and echoed f_url in the
 * public fields. parseOk unwraps the "obj" object and hands it to applyTransportData, which a
 * caller can also call directly with an already-unwrapped object.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPersonalSuccessThinTask extends PlatformTask {
    public String  id;
    public String  url;

    public AddPersonalSuccessThinTask(String f_url) {
        bodyKv.put("f_url",f_url);
    }
    @Override
    protected void parseOk() throws JSONException {
        JSONObject object = rspJo.getJSONObject("obj");
        applyTransportData(object);
    }

    /**
     * Both keys are read with getString, so a missing key throws JSONException. If id is missing,
     * url is left unchanged.
     */
    public void applyTransportData(JSONObject object) throws JSONException {
        this.id = object.getString("id");
        this.url = object.getString("f_url");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Userthincase/add_thincase");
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
