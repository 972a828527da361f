/*
 * Loads the doctor's home page data from the newer platform server and keeps the whole "obj"
 * object for the caller to read.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorHomeDataTask extends PlatformTask {

	/**
	 * Null until a successful parse.
	 */
	public JSONObject object;

	public GetDoctorHomeDataTask() {
	}

	@Override
	protected void parseOk() throws JSONException {
		object = rspJo.getJSONObject("obj");
	}

	@Override
	public String getUrl() {
		// Uses newPlatformServer as the base, not the platformServer used by the other tasks here.
		return newPlatformServer + "/cgm/doctor/homePage";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// TextUtils.isEmpty skips both null and empty descriptions. ERROR with a positive code is
		// converted via setCode.
		this.rspCode = rspCode;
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
