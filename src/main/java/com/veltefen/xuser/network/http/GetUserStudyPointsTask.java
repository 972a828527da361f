/*
 * Requests one day's scores from the score_day endpoint. parseOk reads the running total, the
 * day's total and the per-item list from "obj", and the applyTransport methods set the response
 * and result codes.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserStudyPointsTask extends PlatformTask {

    public String totalPoints;
    public String todayPoints;
    public JSONArray missionArray;

    public GetUserStudyPointsTask(String day) {
        bodyKv.put("day", day);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject objJson = rspJo.getJSONObject("obj");
        // getString also accepts a numeric value and returns its text form, so the totals are kept
        // as strings.
        totalPoints=objJson.getString("score_sum");
        todayPoints=objJson.getString("today_score_sum");
        // "score_list" is required; if it is missing, getJSONArray throws after both totals have
        // already been set.
        missionArray = objJson.getJSONArray("score_list");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/oipscore/score_day");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode ret) {
        this.rspCode = rspCode;
        if (errorMsg != null && errorMsg.length() > 0) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        if (ret == ResultCode.ERROR && rspCode > 0) {
            // ERROR with a positive code is stored through ret.setCode(rspCode); any other
            // combination stores ret as given.
            setResultCode(ret.setCode(rspCode));
        } else {
            setResultCode(ret);
        }
    }
}
