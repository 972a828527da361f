/*
 * Saves a day's diet statuses for a user to /signs/set_taday_food_status: overall, breakfast,
 * lunch, dinner and other. parseOk hands the "obj" object of rspJo to applyTransportData, which
 * copies the pop-up flag, title and detail from HealthScorePopFields into the public fields.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTodayFoodStatusTask extends PlatformTask {

    //	"userid":用户ID,
    //	"taday_food_status":今日饮食状态,
    //	"breakfast_status":早餐状态,
    //	"lunch_status":中餐状态,
    //	"dinner_status":晚餐状态,
    //	"other_status":其他状态,

    public boolean isShowToast = false;
    public String toastTitle = "";
    public String toastDetail = "";

    public SetTodayFoodStatusTask(String id, String eatingday, String foodstatus, String breakfast, String lunch, String dinner, String other) {

        bodyKv.put("userid", id);
        // eatingday is sent under physical_examination_day, the same key the sign and feel tasks
        // use for their date.
        bodyKv.put("physical_examination_day", eatingday);
        // The key is spelled taday_food_status, as is the path in getUrl; the spelling is sent
        // exactly as written.
        bodyKv.put("taday_food_status", foodstatus);
        bodyKv.put("breakfast_status", breakfast);
        bodyKv.put("lunch_status", lunch);
        bodyKv.put("dinner_status", dinner);
        bodyKv.put("other_status", other);

    }

    @Override
    protected void parseOk() throws JSONException {
        applyTransportData(rspJo.getJSONObject("obj"));
    }

    public void applyTransportData(JSONObject object) throws JSONException {
        // Unlike SetLoseWeightFeelTask, there is no empty check here, so an empty "obj" goes
        // straight into HealthScorePopFields.parse.
        HealthScorePopFields h = HealthScorePopFields.parse(object);
        isShowToast = h.isShowToast;
        toastTitle = h.toastTitle;
        toastDetail = h.toastDetail;
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/set_taday_food_status");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String rspMsg, ResultCode netErr) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(rspMsg))
            this.setErrorMsg(rspMsg);
        this.isNotifyUI = true;
        // ERROR with rspCode 401 is stored as ERROR carrying 401; a zero rspCode or another netErr
        // is stored unchanged.
        if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
            this.setResultCode(netErr.setCode(rspCode));
        } else {
            this.setResultCode(netErr);
        }
    }
}
