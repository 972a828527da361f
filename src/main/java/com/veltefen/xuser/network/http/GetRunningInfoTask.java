/*
 * Fetches a user's running summary from "/run/runinfo" and turns the reply's "obj" into display
 * strings. These are the total and current-month distance, a yearly completion sentence and a
 * weekly progress ratio, plus the raw per-year array and a speed value. Without setUserid the
 * request body carries no userid.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户运动里程/每年每月运动信息/速度
 */
public class GetRunningInfoTask extends PlatformTask {
    public String allDistance;
    public String curMonth;
    public JSONArray yearsString;
    public String yearStar;
    public String weekStar;
    public int speed;

    public GetRunningInfoTask() {

    }

    public void setUserid(int userid) {
        bodyKv.put("userid", userid);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        // Distances arrive in metres and dividing by 1000 gives kilometres, e.g. 12345 becomes
        // 12.345, which is made a Float, passed through CommonUtils.getTwo and suffixed with "km".
        // optDouble yields NaN for a missing key, which Float.valueOf also accepts.
        allDistance = CommonUtils.getTwo(Float.valueOf(obj.optDouble("all") / 1000 + "")) + "km";
        curMonth = obj.optDouble("curmonth") / 1000 + "";
        curMonth = CommonUtils.getTwo(Float.valueOf(curMonth)) + "";
        // "year" holds JSON array text rather than an array, so it is read as a string and parsed;
        // invalid text throws JSONException.
        yearsString = new JSONArray(obj.optString("year"));
        yearStar = "今年共完成 " + obj.getString("year_effective") + "次";
        // For example, week_effective 2 and target_effective 5 give "2/5".
        weekStar = obj.getString("week_effective") + "/" + obj.getString("target_effective");
        speed = obj.getInt("speed_distribution");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/run/runinfo");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);

    }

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
