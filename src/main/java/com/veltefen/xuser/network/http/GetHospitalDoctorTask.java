/*
 * Requests a page of doctors for a service id and exposes the response's obj.userlist as the raw
 * JSON array doctorArray. The constructor puts only serviceid in the body; setPage and setSize add
 * the optional page and size keys.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医院医生列表
 */

public class GetHospitalDoctorTask extends PlatformTask {

	private String serviceid;
	private int page;
	private int size;
	public JSONArray doctorArray;

	public GetHospitalDoctorTask(String serviceid) {
		bodyKv.put("serviceid", serviceid);
	}

	public void setPage(int page) {
		bodyKv.put("page", page);
	}

	public void setSize(int size) {
		bodyKv.put("size", size);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		// Null until a parse succeeds; a missing obj or userlist throws JSONException.
		doctorArray = obj.getJSONArray("userlist");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/lbs/get_hospital_doctor");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int statusCode, String errorMsg, ResultCode resultCode) {
		this.rspCode = statusCode;
		if (errorMsg != null && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && statusCode > 0) {
			setResultCode(resultCode.setCode(statusCode));
		} else {
			setResultCode(resultCode);
		}
	}

}
