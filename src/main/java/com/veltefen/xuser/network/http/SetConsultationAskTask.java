/*
 * Creates a consultation visit at /Oipconsult/make_visit_info: the constructor sets userid, and
 * the setters add name, sex, birthday, desc, doctor_userid, pic and type before sending. On
 * success the reply's obj must contain paysure_url, which becomes backUrl for the caller.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetConsultationAskTask extends PlatformTask {
    /**
     * Stays empty until a successful reply is applied.
     */
    public String backUrl = "";

    public SetConsultationAskTask(int userid){
        super();
        this.bodyKv.put("userid",userid);
    }
    public void setName(String name){
        this.bodyKv.put("name",name);
    }
    public void setSex(int sex){
        this.bodyKv.put("sex",sex);
    }
    public void setBirthday(String birthday) {
        this.bodyKv.put("birthday",birthday);
    }
    public void setDesc(String desc){
        bodyKv.put("desc",desc);
    }
    public void setDoctorUserid(int userId){
        bodyKv.put("doctor_userid",userId);
    }
    public void setImages(JSONArray imgs){
        // The image array is sent as its JSON text, not as an array value; for example, an array
        // holding a.jpg becomes the string ["a.jpg"].
        bodyKv.put("pic",imgs.toString());
    }
    public void setType(int type){
        bodyKv.put("type",type);
    }

    @Override
    protected void parseOk() throws JSONException {
        applyTransportData(rspJo.getJSONObject("obj"));
    }

    /**
     * getString throws JSONException when paysure_url is absent, which leaves backUrl empty. The
     * method is public so that an obj reply can be applied directly.
     */
    public void applyTransportData(JSONObject transportJo) throws JSONException {
        backUrl = transportJo.getString("paysure_url");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/make_visit_info");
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
