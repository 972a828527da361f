/*
 * Calls /Oipconsult/recommend_doctor and exposes the doctors array nested in obj as orderAry; this
 * class adds no request parameters.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 	提问记录
 *
 */
public class GetConsultationAskDoctorRecordTask extends PlatformTask {
	public JSONArray orderAry = new JSONArray();

	@Override
	protected void parseOk() throws JSONException {
		// Both levels are required: a missing obj or doctors throws JSONException, and orderAry
		// keeps its empty default.
		orderAry        = rspJo.getJSONObject("obj").getJSONArray("doctors");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/Oipconsult/recommend_doctor");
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
