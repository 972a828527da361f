/*
 * Requests one page of score history from the score_history endpoint, sending the page and size in
 * the body. parseOk stores the "obj" array, and the applyTransport methods record the outcome.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetUserStudyPointsDetailTask extends PlatformTask {

    public JSONArray missionArray;
    /**
     * The page number is kept, so the caller can tell which page this result belongs to.
     */
    public int page;

    public GetUserStudyPointsDetailTask(int page, int size) {
        this.page=page;
        bodyKv.put("page", page);
        bodyKv.put("size", size);
    }

    @Override
    protected void parseOk() throws JSONException {
        // "obj" must be an array; otherwise a JSONException is thrown and missionArray stays null.
        missionArray=rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/oipscore/score_history");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode ret) {
        this.rspCode = rspCode;
        // A null or empty message leaves the stored error message unchanged.
        if (errorMsg != null && errorMsg.length() > 0) {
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
