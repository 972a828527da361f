/*
 * Fetches a month of missions from the month_mission endpoint, using the month string sent in the
 * body. parseOk reads the "missions" array and the "slide" object, storing the start day and
 * turning the "right_click" integer into a boolean. The applyTransport methods record the outcome
 * in the same way as the other tasks.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetUserMissonMonthTask extends PlatformTask {

    /**
     * Starts as an empty array, so it is never null before a successful parse.
     */
    public JSONArray curArray= new JSONArray();
    public String missionStartDay;
    public boolean isDateOverTodayCanClick= false;

    public GetUserMissonMonthTask(String month) {
        bodyKv.put("month", month);
    }

    @Override
    protected void parseOk() throws JSONException {
        // "obj" is looked up once per value, and "missions", "slide", "oip_start" and
        // "right_click" are all required.
        curArray = rspJo.getJSONObject("obj").getJSONArray("missions");
        missionStartDay = rspJo.getJSONObject("obj").getJSONObject("slide").getString("oip_start");
        // A "right_click" of 0 maps to true and any other number to false; for example, 1 gives
        // false.
        if(rspJo.getJSONObject("obj").getJSONObject("slide").getInt("right_click")==0){
            isDateOverTodayCanClick =true;
        }else{
            isDateOverTodayCanClick=false;
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/oip/month_mission");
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
