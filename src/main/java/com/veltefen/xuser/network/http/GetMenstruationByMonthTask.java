/*
 * Requests one month of cycle records for a user from /signs/get_menstruation_bymonth, sending
 * userid and the month string as date. parseOk fills four public fields from obj: last_happen, pre
 * and next as objects, and cur as an array. Each field starts as an empty JSON value. After a "[]"
 * reply, or when a key is absent, callers get an empty object or array instead of null.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMenstruationByMonthTask extends PlatformTask {

    public int userId;
    public String month;

    public JSONObject lastObject = new JSONObject();
    public JSONObject preObject = new JSONObject();
    public JSONArray curArray = new JSONArray();
    public JSONObject nextObject = new JSONObject();

    public GetMenstruationByMonthTask(int userId, String month) {
        this.userId = userId;
        this.month = month;
        bodyKv.put("userid", userId);
        bodyKv.put("date", month);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_menstruation_bymonth");
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject objJo;

        String objString = rspJo.getString("obj");
        if (!objString.equals("[]")) {
            objJo = rspJo.getJSONObject("obj");
            // has only checks that the key is present. A present key whose value is not the
            // expected object or array type makes the getter throw.
            if (objJo.has("last_happen")) {
                lastObject = objJo.getJSONObject("last_happen");
            }
            if (objJo.has("pre")) {
                preObject = objJo.getJSONObject("pre");
            }
            if (objJo.has("cur")) {
                curArray = objJo.getJSONArray("cur");
            }
            if (objJo.has("next")) {
                nextObject = objJo.getJSONObject("next");
            }
        }
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errno, String errInfo, ResultCode rc) {
        rspCode = errno;
        if (null != errInfo && errInfo.length() > 0) {
            setErrorMsg(errInfo);
        }
        isNotifyUI = true;
        if (rc == ResultCode.ERROR && errno > 0) {
            setResultCode(rc.setCode(errno));
        } else {
            setResultCode(rc);
        }
    }

}
