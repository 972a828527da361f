/*
 * Requests a user's disease records for one date and record type. It keeps the request values in
 * public fields for the caller. parseOk reads three required parts of "obj": the "disease" array,
 * the "jump" object and the device serial. Any one of them missing throws JSONException.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDiseaseTodayTask extends PlatformTask {
	/**
	 * Constructor inputs kept so the handler can tell which date, user and type this response
	 * belongs to.
	 */
	public String date;
	public int userId;
	/**
	 * Filled only from the response's device_sn; it stays null until parsed.
	 */
	public String deviceSN;
	public int recordType;
	
	public JSONArray array = new JSONArray();
	public JSONObject jump = new JSONObject();

	public GetDiseaseTodayTask(String date, int userId, int recordType) {
		this.date = date;
		this.userId = userId;
		this.recordType = recordType;
		bodyKv.put("date", date);
		bodyKv.put("userid", userId);
		bodyKv.put("type", recordType);
	}

	@Override
	protected void parseOk() throws JSONException {
		// The reads run in order, so if "jump" is missing, array has already been replaced but
		// jump and deviceSN have not.
		array = rspJo.getJSONObject("obj").getJSONArray("disease");
		jump = rspJo.getJSONObject("obj").getJSONObject("jump");
		deviceSN = rspJo.getJSONObject("obj").getString("device_sn");
	}

	@Override
	public String getUrl() {
		return platformServer + "/disease/get_today";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		this.rspCode = rspCode;
		// TextUtils.isEmpty covers both null and "", the same check the other tasks spell out by
		// hand.
		if(!TextUtils.isEmpty(rspDesc)) {
			setErrorMsg(rspDesc);
		}
		isNotifyUI = true;
		if(resultCode == ResultCode.ERROR && rspCode > 0) {
			setResultCode(resultCode.setCode(rspCode));
		} else {
			setResultCode(resultCode);
		}
	}
}
