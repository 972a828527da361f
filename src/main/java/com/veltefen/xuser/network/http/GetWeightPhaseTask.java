/*
 * Reads a customer's phase weight targets. It sends the customer's userId as "userid". parseOk
 * copies the upper and lower warning weights, the goal weight and a tip text for each from the
 * reply's "obj" onto the same Customer object passed in, so callers read results there. Keys
 * missing from "obj" become empty strings because optString is used.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeightPhaseTask extends PlatformTask {

    public Customer customer;

    /** 获取那个阶段的体重 */
    public GetWeightPhaseTask(Customer customer) {
        // customer must be non-null, since its userId is read here and parseOk writes into the
        // same object.
        this.customer = customer;
        bodyKv.put("userid", customer.userId);
    }

    /** body为json的解析 */
    protected void parseOk() throws JSONException {
        // A missing or non-object "obj" throws JSONException before any field is written, leaving
        // the customer unchanged.
        JSONObject objJson = rspJo.getJSONObject("obj");
        customer.upWorning = objJson.optString("weight_top");// 上线警告
        customer.upWorningTip = objJson.optString("weight_top_tip");
        customer.downWorning = objJson.optString("weight_lower");// 下线警告
        customer.downWorningTip = objJson.optString("weight_lower_tip");
        customer.goalWeight = objJson.optString("goal_weight");// 目标体重
        customer.goalWeightTip = objJson.optString("goal_weight_tip");
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        return platformServer.concat("/phaseweight/phase_weight");
    }

    /** 请求成功时的操作 */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /** 请求结果错误时的操作 */
    public void applyTransportFailure(int responseCode, String detailCode, ResultCode result) {
        rspCode = responseCode;
        if (detailCode != null && detailCode.length() > 0)
            setErrorMsg(detailCode);
        isNotifyUI = true;
        // A generic ERROR with a positive response code gets that code attached through setCode;
        // any other result is stored as given.
        if (result == ResultCode.ERROR && responseCode > 0)
            setResultCode(result.setCode(responseCode));
        else
            setResultCode(result);
    }
}
