/*
 * Fetches a week's missions around the given day from the week_mission endpoint. parseOk takes the
 * "missions" array, the menu from "user_menu", and three "slide" integers, each of which becomes a
 * boolean that is true when the value is 0. It also stores the "home_page" string as a preference,
 * so a successful parse has a side effect beyond this object. The applyTransport methods set the
 * codes and the UI flag.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserMissonWeekTask extends PlatformTask {

    public String dayString = "";
    /**
     * Starts empty, not null, so it can be read even if parsing never runs.
     */
    public JSONArray missionWeekArray = new JSONArray();
    public JSONArray menuAry;
    /**
     * The three flags start false and are set only after a successful parse of "slide".
     */
    public boolean canGoLeft = false;
    public boolean canGoRight = false;
    public boolean isDateOverTodayCanClick = false;
    public String expreienceProjectUrl="";
    public String missionStartDay;

    public GetUserMissonWeekTask(String day) {
        this.dayString = day;
        bodyKv.put("day", day);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Every key read below uses a strict getter, so any missing key throws and leaves the
        // remaining fields untouched.
        JSONObject objJson = rspJo.getJSONObject("obj");
        missionWeekArray = objJson.getJSONArray("missions");
        menuAry = objJson.getJSONObject("user_menu").getJSONArray("menu_data");
        // For "left", "right" and "right_click", 0 maps to true and any other value to false; for
        // example, a "left" of 2 gives canGoLeft false.
        if (objJson.getJSONObject("slide").getInt("left") == 0) {
            canGoLeft = true;
        } else {
            canGoLeft = false;
        }
        if (objJson.getJSONObject("slide").getInt("right") == 0) {
            canGoRight = true;
        } else {
            canGoRight = false;
        }
        if (objJson.getJSONObject("slide").getInt("right_click") == 0) {
            isDateOverTodayCanClick = true;
        } else {
            isDateOverTodayCanClick = false;
        }
        missionStartDay = objJson.getJSONObject("slide").getString("oip_start");
        // The preference write comes after this read, so a missing "home_page" throws before any
        // preference is written.
        expreienceProjectUrl = objJson.getJSONObject("user_menu").getString("home_page");
        // Overwrites the stored value on every successful parse, including with an empty string.
        PreferenceHelper.putString("prefs_exprience_project_url", expreienceProjectUrl);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/oip/week_mission");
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
