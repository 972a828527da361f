/*
 * Sets a doctor's message consultation price: doctor_id comes from the constructor, and
 * message_price, as a string, comes from setMessagePrice, which must be called before sending for
 * a price to go out. The reply body is ignored, and outcomes applied from outside attach errorCode
 * to ERROR only when it is positive.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetConsultationDoctorOnlinePriceTask extends PlatformTask {
    public SetConsultationDoctorOnlinePriceTask(int doctorId){
        super();
        this.bodyKv.put("doctor_id",doctorId);
    }
    public void setMessagePrice(String price){
        this.bodyKv.put("message_price",price);
    }
    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/set_doctor_consult_price");
    }

    @Override
    protected void parseOk() throws JSONException {
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(!TextUtils.isEmpty(errorMsg))
            this.setErrorMsg(errorMsg);
        this.isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0)
            this.setResultCode(c.setCode(errorCode));
        else
            this.setResultCode(c);
    }
}
