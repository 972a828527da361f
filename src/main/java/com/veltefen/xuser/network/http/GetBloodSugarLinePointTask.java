/*
 * Fetches blood-sugar history points for a user, day and type, and keeps the server's raw "obj"
 * array in the array field. Callers read that field themselves.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetBloodSugarLinePointTask extends PlatformTask {
    /**
     * Starts as an empty array, so reads before a successful parse see no points.
     */
    public JSONArray array = new JSONArray();

    public GetBloodSugarLinePointTask(int userid, int day, int type) {
        bodyKv.put("day", day);
        bodyKv.put("userid", userid);
        bodyKv.put("type", type);
    }

    @Override
    protected void parseOk() throws JSONException {
        // A missing or non-array "obj" throws JSONException and leaves the previous array in
        // place.
        array = rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/disease/get_blood_sugar_history");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errCode, String errorMsg, ResultCode ec) {
        rspCode = errCode;
        // Null or empty messages are ignored.
        if (errorMsg != null && errorMsg.length() > 0) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        // ERROR with a positive errCode has the code attached.
        if (ec == ResultCode.ERROR && errCode > 0) {
            setResultCode(ec.setCode(errCode));
        } else {
            setResultCode(ec);
        }
    }
}
