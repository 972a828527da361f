/*
 * Fills an existing Customer with one day's body signs and status from the friend/signs endpoint,
 * and keeps three view flags on the task. The constructor puts the customer's userid and the day.
 * parseOk reads obj and writes each field straight into that same Customer, so the caller's object
 * changes in place. Empty server values become sentinels: 0 for waist, hip and blood sugar; -1 for
 * vitamin, satiety and ease; and a fixed no-record text for today's weight.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.utils.StringParser;
import com.daltenex.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerSignsTask extends PlatformTask {

    public Customer customer;

    public int viewCanClick = 0;//0不可点击 1是可以点击
    public int showInterveneMenu = 0;
    /**
     * Filled from obj.cgms_url and stays empty until a successful parse.
     */
    public String jzPingGu = "";

    public GetCustomerSignsTask(Customer c, String day) {
        customer = c;
        bodyKv.put("userid", c.userId);
        bodyKv.put("day", day);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject j = rspJo.getJSONObject("obj");
        customer.tel = j.getString("phone");
        if (j.getInt("ilike") == 1)
            customer.isLike = true;
        else
            customer.isLike = false;
        customer.signsStatus = j.getString("signs_status");

        // getString throws JSONException when waist is absent, while an empty value maps to 0
        // instead of failing in Double.valueOf.
        if (j.getString("waist").equals(""))
            customer.waist = 0;
        else
            customer.waist = Double.valueOf(j.getString("waist"));

        if (j.getString("now_weight").equals(""))
            customer.todayWeight = "无记录";
        else
            customer.todayWeight = j.optString("now_weight");

        // optInt falls back to -1 when pb is absent or not a number; bm and piss below use the
        // same fallback.
        customer.pb = j.optInt("pb", -1);
        if (j.getString("hip").equals(""))
            customer.hip = 0;
        else
            customer.hip = Double.valueOf(j.getString("hip"));

        // optString yields an empty string for a missing phase, so a missing phase and a blank
        // phase both give stage 0.
        if (!j.optString("phase").equals(""))
            customer.stage = j.optInt("phase");
        else
            customer.stage = 0;

        customer.oic = j.optInt("bm", -1);
        customer.bmi = j.getString("bmi");
        customer.initialWeight = StringParser.toFloat(j.optString("weight"));
        customer.piss = j.optInt("piss", -1);
        customer.drink = j.optInt("drink", 0);
        customer.lBp = j.optInt("d_blood_pressure");
        customer.hBp = j.optInt("h_blood_pressure");
        if (j.getString("blood_sugar").equals(""))
            customer.currentGlu = 0;
        else
            customer.currentGlu = Double.parseDouble(j.getString("blood_sugar"));
        if (j.optString("vitamin").equals(""))
            customer.addVitamin = -1;
        else
            customer.addVitamin = StringParser.toInt(j.optString("vitamin"));

        // todayWeight must be set above before this check, because parsing the no-record text
        // would throw. For now_weight 72.5 and weight 75, the change is -2.5.
        if (!customer.todayWeight.equals("无记录") && !j.optString("weight").equals("")) {

            LogUtil.e("体重增减->" + customer.todayWeight + "---" + Double.parseDouble(j.getString("weight")));
            customer.weightChange = (float) (Double.parseDouble(customer.todayWeight)
                    - Double.parseDouble(j.getString("weight")));
        } else
            customer.weightChange = 0;
        customer.startDate = j.getString("start_date");
        customer.phaseStartDate = j.getString("phase_start_date");
        customer.phaseName = j.optString("phase_name");
        customer.phaseDayNum = j.optString("phase_day_num");

        customer.triglycerides = j.getString("triglycerides");
        customer.cholesterol = j.getString("cholesterol");
        customer.feel = j.getString("feel");
        // An empty satiety gives -1; otherwise getInt parses it, and a non-numeric value throws.
        if (TextUtils.isEmpty(j.getString("satiety")))
            customer.baofugan = -1;
        else
            customer.baofugan = j.getInt("satiety");
        if (TextUtils.isEmpty(j.getString("ease")))
            customer.qingsongchengdu = -1;
        else
            customer.qingsongchengdu = j.getInt("ease");
        // Only the exact string 1 counts as true; any other value, including empty, gives false.
        if (j.getString("otherinfo") != null && j.getString("otherinfo").equals("1"))
            customer.isOtherInfo = true;
        else
            customer.isOtherInfo = false;
        customer.otherunnormal = j.getString("other");

        customer.expertComment = j.getString("expert_comment");
        customer.expertVoiceComment = j.getString("expert_comment_audio");
        viewCanClick = j.getInt("exit_p");
        showInterveneMenu = j.getInt("show_intervene_menu");//是否显示节食、目标估算按钮   1显示
        jzPingGu = j.getString("cgms_url");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/signs");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
        if (errMsg != null && errMsg.length() > 0) {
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
