/*
 * Requests /Oipconsult/doctor_progressing_order for one doctor and keeps both the doctor object
 * and the patients array found under obj. The doctor id is fixed at construction. setPage and
 * setSize add optional page and size keys and must be called before the task is sent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取医生的订单列表
 *
 */
public class GetConsultationDoctorOrdersTask extends PlatformTask {
	public JSONObject doctorInfo = new JSONObject();
	public JSONArray  orderAry   = new JSONArray();
	
	public GetConsultationDoctorOrdersTask(int doctorId){
		bodyKv.put("doctor_id", doctorId);
    }
	
	public void setPage(int aPage){
		bodyKv.put("page", aPage);
    }
	
	public void setSize(int aSize){
		bodyKv.put("size", aSize);
    }
	
	@Override
	protected void parseOk() throws JSONException {
		// doctor is read first, so a missing patients key throws after doctorInfo has already been
		// replaced.
		doctorInfo      = rspJo.getJSONObject("obj").getJSONObject("doctor");
	    orderAry        = rspJo.getJSONObject("obj").getJSONArray("patients");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/Oipconsult/doctor_progressing_order");
	}

	public void applyTransportSuccess() {
		rspCode      = 0;
		isNotifyUI   = true;
		setResultCode(HttpTask.ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, HttpTask.ResultCode resultCode) {
		this.rspCode = rspCode; 
		if(!TextUtils.isEmpty(rspMsg)){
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
