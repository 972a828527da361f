/*
 * Posts one food record (name, unit, heat, image and id, all strings) to /signs/add_food. parseOk
 * extracts nothing, so callers see only the result code and message.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class AddEatingTask extends PlatformTask {
    public AddEatingTask(String foodname,String foodunit,String foodheat,String img,String id) {
        bodyKv.put("foodname", foodname);
        bodyKv.put("foodunit", foodunit);
        bodyKv.put("foodheat", foodheat);
        bodyKv.put("img", img);
        bodyKv.put("id", id);
    }

    @Override
    public String getUrl() { return platformServer.concat("/signs/add_food"); }

    /**
     * Nothing from the response body is stored; success is judged by the result code alone.
     */
    @Override
    protected void parseOk() throws JSONException {
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * The result code is changed only when code is ERROR and responseCode is above zero; any other
     * code, such as ERROR with 0, is stored as given.
     */
    public void applyTransportFailure(int responseCode, String errorMessage,ResultCode code) {
        this.rspCode = responseCode;
        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMsg(errorMessage);
        }
        isNotifyUI = true;
        if (code == ResultCode.ERROR && responseCode > 0) {
            setResultCode(code.setCode(responseCode));
        } else {
            setResultCode(code);
        }

    }
}
