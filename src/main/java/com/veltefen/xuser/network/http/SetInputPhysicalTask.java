/*
 * Sends one day's physical-exam data for a user, as text plus an image array, to the
 * input-physical path, and reads pop-up fields from the reply. parseOk takes obj from rspJo, and
 * applyTransportData copies the toast flag, title and detail from HealthScorePopFields.
 * isShowFirst is then set to the opposite of isShowToast, so exactly one of the two is true after
 * parsing.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetInputPhysicalTask extends PlatformTask {

	public boolean isShowToast;
	/**
	 * This starts true while isShowToast starts false, and applyTransportData overwrites both.
	 */
	public boolean isShowFirst;
	public String toastTitle;
	public String toastDetail;

	public SetInputPhysicalTask(int userId, String physical_examination_day, String physical, JSONArray img) {
		isShowToast = false;
		isShowFirst = true;
		toastTitle = "";
		toastDetail = "";
		bodyKv.put("userid", userId);
		bodyKv.put("physical_examination_day", physical_examination_day);
		bodyKv.put("physical", physical);
		bodyKv.put("img", img);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject object = rspJo.getJSONObject("obj");
		applyTransportData(object);
	}

	public void applyTransportData(JSONObject object) throws JSONException {
		// Unlike the disease task, this method has no empty check, so the parse runs on whatever
		// obj holds.
		HealthScorePopFields f = HealthScorePopFields.parse(object);
		isShowToast = f.isShowToast;
		toastTitle = f.toastTitle;
		toastDetail = f.toastDetail;
		// For example, a reply that turns the toast on gives isShowToast true and isShowFirst
		// false.
		isShowFirst = !isShowToast;
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/input_physical");
	}
	
	public void applyTransportSuccess() {
		rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String message, ResultCode resultCode) {
		rspCode = code;
		if (!TextUtils.isEmpty(message)) {
			setErrorMsg(message);
		}
        isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && code > 0) {
        	setResultCode(resultCode.setCode(code));
        } else {
        	setResultCode(resultCode);
        }
	}

}
