/*
 * Posts a doctor review to /Oipconsult/make_doctor_comment. The constructor's argument is sent as
 * userid, setConsultId adds a separate consult_id, and star, tag, comment and anonymous come from
 * optional setters called before sending. Nothing is parsed from a successful reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetConsultationDoctorEvaluateTask extends PlatformTask {
    public SetConsultationDoctorEvaluateTask(int consultId){
        super();
        // The value named consultId here goes out under userid; consult_id comes only from
        // setConsultId.
        this.bodyKv.put("userid",consultId);
    }
    public void setStar(int star){
        bodyKv.put("star",star);
    }
    public void setTag(String tag){
        bodyKv.put("tag",tag);
    }
    public void setComment(String comment){
        bodyKv.put("comment",comment);
    }
    public void setAnonymous(int anonymous){
        bodyKv.put("anonymous",anonymous);
    }
    public void setConsultId(int consultId){
        bodyKv.put("consult_id",consultId);
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/make_doctor_comment");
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
