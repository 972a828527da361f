/*
 * Fetches one day's mission list from the day_mission endpoint. The constructor sends the day,
 * parseOk stores the "obj" array in missionArray, and the applyTransport methods set the response
 * code, the result code and the UI-notify flag.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetUserMissonDayTask extends PlatformTask {

    public JSONArray missionArray;
    public String dayString;

    public GetUserMissonDayTask(String day) {
        bodyKv.put("day", day);
        this.dayString = day;
    }

    @Override
    protected void parseOk() throws JSONException {
        // Here "obj" must itself be an array; if it is an object or missing, a JSONException is
        // thrown and missionArray stays null.
        missionArray = rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/oip/day_mission");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode ret) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        if (ret == ResultCode.ERROR && rspCode > 0) {
            setResultCode(ret.setCode(rspCode));
        } else {
            setResultCode(ret);
        }
    }

}
