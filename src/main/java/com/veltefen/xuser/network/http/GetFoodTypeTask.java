/*
 * Fetches the list of food types from "/signs/get_food_type". The "obj" array is written straight
 * into the static DietFoodSelectActivity.foodStyle field rather than a task field, so every reader
 * of that field sees the latest load.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.health.DietFoodSelectActivity;

import org.json.JSONException;

/**
 * 获取食物类型
 *
 */

public class GetFoodTypeTask extends PlatformTask {

    @Override
    protected void parseOk() throws JSONException {
        // Replaces the previous value wholesale; nothing from an earlier load is kept.
        DietFoodSelectActivity.foodStyle = rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_food_type");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (null != msg && msg.length() > 0) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }
}
