/*
 * Fetches one doctor's card from /Oipconsult/doctor_card, keyed by the doctor_userid set in the
 * constructor, and keeps obj.doctor in doctorObj.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取医生信息
 *
 */
public class GetConsultationDoctorInfoTask extends PlatformTask {
	public JSONObject doctorObj  = new JSONObject();
	
	public int        doctorUserId; //医生用户编号

	public GetConsultationDoctorInfoTask(int aUserId){
		doctorUserId = aUserId;
		bodyKv.put("doctor_userid", doctorUserId);
	}
	
	@Override
	protected void parseOk() throws JSONException {
		// doctorObj keeps its empty default unless both obj and obj.doctor are present; if either
		// is missing, JSONException is thrown.
		doctorObj = rspJo.getJSONObject("obj").getJSONObject("doctor");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/Oipconsult/doctor_card");
	}

	public void applyTransportSuccess() {
		rspCode      = 0;
		isNotifyUI   = true;
		setResultCode(HttpTask.ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, HttpTask.ResultCode resultCode) {
		this.rspCode = rspCode; 
		if(rspMsg != null && rspMsg.length() > 0){
		    this.setErrorMsg(rspMsg);
		}
		isNotifyUI = true;
		if(resultCode == HttpTask.ResultCode.ERROR && rspCode > 0){
			setResultCode(resultCode.setCode(rspCode));
		}else{
		    setResultCode(resultCode);
		}
	}
}
