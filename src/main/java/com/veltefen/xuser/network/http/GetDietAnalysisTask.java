/*
 * Fetches the nutrition analysis for one user and day. The constructor stores uid and day and puts
 * both in the body, and parseOk reads the obj object into display fields. It keeps the
 * important_factor array for a chart, the red_food detail and reminder, the recommend_power
 * string, and four integer calorie figures.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDietAnalysisTask extends PlatformTask {

    /**
     * chartArray, redMeatArray and reminder stay null until a successful parse, unlike totalHeat,
     * which starts empty.
     */
    public JSONArray chartArray;
    public JSONArray redMeatArray;
    public String totalHeat = "";
    public String reminder;

    public int eatHeat;
    public int sportHeat;
    public int recomondHeat;
    public int canEatHeat;

    public String day;
    public int userId;

    public GetDietAnalysisTask(int uid, String day) {
        userId = uid;
        this.day = day;
        bodyKv.put("userid", uid);
        bodyKv.put("day", day);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject j = rspJo.getJSONObject("obj");
        totalHeat = j.getString("recommend_power");
        chartArray = j.getJSONArray("important_factor");
        redMeatArray = j.getJSONObject("red_food").getJSONArray("detail");
        reminder = j.getJSONObject("red_food").getString("reminder");

        // Each getInt throws if its key is missing, so a partial response fails after the earlier
        // fields are already set.
        eatHeat = j.getInt("foodheat");
        sportHeat = j.getInt("sportcalorie");
        recomondHeat = j.getInt("budget_power");
        canEatHeat = j.getInt("also_eating");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/trophic_analysis");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errMsg)) {
            super.setErrorMsg(errMsg);
        }
        this.isNotifyUI = true;
        if (rc == ResultCode.ERROR && rspCode > 0) {
            super.setResultCode(rc.setCode(rspCode));
        } else {
            super.setResultCode(rc);
        }
    }
}
