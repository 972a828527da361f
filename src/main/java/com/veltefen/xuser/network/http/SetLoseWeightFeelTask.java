/*
 * Records three values for the day in physical_examination_day: satiety, ease and a free-text
 * feel, sent to /signs/input_feel. Unlike the sign and sport tasks, applyTransportData parses the
 * pop-up fields only when EmptyUtils.isNotEmptyJsonObject accepts the "obj" object. Otherwise the
 * fields keep their defaults of false and empty strings.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.utils.EmptyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoseWeightFeelTask extends PlatformTask {

    //	 "physical_examination_day": 体检时间
    //   satiety:饱食度
    //   ease:轻松感
    //   feel:饮食的感受

    public boolean isShowToast=false;
    public String toastTitle="";
    public String toastDetail="";

    public SetLoseWeightFeelTask(String startTime, String satiety,String ease, String feel) {

        bodyKv.put("physical_examination_day", startTime);
        bodyKv.put("satiety", satiety);
        bodyKv.put("ease", ease);
        bodyKv.put("feel", feel);

    }


    @Override
    protected void parseOk() throws JSONException {
        // rspJo.getJSONObject throws JSONException when "obj" is missing or not an object, so the
        // empty check in applyTransportData never sees that case.
        applyTransportData(rspJo.getJSONObject("obj"));
    }

    public void applyTransportData(JSONObject object) throws JSONException {
        if (EmptyUtils.isNotEmptyJsonObject(object)){
            HealthScorePopFields h = HealthScorePopFields.parse(object);
            isShowToast = h.isShowToast;
            toastTitle = h.toastTitle;
            toastDetail = h.toastDetail;
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/input_feel");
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
        // ERROR with a positive rspCode, such as 500, carries that code. Any other netErr is
        // stored as given.
        if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
            this.setResultCode(netErr.setCode(rspCode));
        } else {
            this.setResultCode(netErr);
        }
    }

}
