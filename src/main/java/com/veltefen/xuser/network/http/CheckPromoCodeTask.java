/*
 * Asks whether a promo code exists and exposes the answer in isExist, which stays false until an
 * OK reply is parsed.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPromoCodeTask extends PlatformTask {
    public final String promoCode;
    public boolean isExist = false;

    public CheckPromoCodeTask(String promoCode) {
        this.promoCode = promoCode;
        bodyKv.put("promo_code", promoCode);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        // Only the value 1 means present, and 0, 2 or any other integer gives false. A missing
        // "exist" throws JSONException.
        isExist = obj.getInt("exist") == 1;
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/check_promo");
    }

    /**
     * Leaves isExist untouched, so a direct success keeps whatever was parsed before, or false by
     * default.
     */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if(!TextUtils.isEmpty(err))
            setErrorMsg(err);
        isNotifyUI = true;
        if(resultCode == HttpTask.ResultCode.ERROR && code > 0){
            setResultCode(resultCode.setCode(code));
        }else{
            setResultCode(resultCode);
        }
    }
}
