/*
 * Fetches one doctor's comments from /Oipconsult/doctor_comment, sending the doctor id as
 * doctor_userid and exposing obj.comment as commentAry.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 	获取某医生的评论
 *
 */
public class GetConsultationCommentsTask extends PlatformTask {
	public JSONArray commentAry = new JSONArray();
	
	public GetConsultationCommentsTask(int doctorId){
		bodyKv.put("doctor_userid", doctorId);
    }

	@Override
	protected void parseOk() throws JSONException {
		// A missing obj or comment key throws JSONException, leaving commentAry as the empty array
		// it starts with.
		commentAry      = rspJo.getJSONObject("obj").getJSONArray("comment");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/Oipconsult/doctor_comment");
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
