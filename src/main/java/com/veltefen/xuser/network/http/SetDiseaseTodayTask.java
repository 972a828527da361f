/*
 * Sends one day's disease entry (user id, date, time, JSON text and type) to the disease input
 * path and reads pop-up fields from the reply. parseOk takes the "obj" object from rspJo and
 * passes it to applyTransportData, which copies the three toast fields from HealthScorePopFields.
 * applyTransportSuccess and applyTransportFailure let a caller set the outcome directly, and each
 * one sets isNotifyUI.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.utils.EmptyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDiseaseTodayTask extends PlatformTask {

	public boolean isShowToast;
	public String toastTitle;
	public String toastDetail;

	public SetDiseaseTodayTask(int userid, String diseases_day, String diseases_time, String diseases_json, int diseases_type) {
		// These defaults mean no toast and empty text, and they stay in place when the reply has
		// no usable obj.
		isShowToast = false;
		toastTitle = "";
		toastDetail = "";
		bodyKv.put("userid", userid);
		bodyKv.put("date", diseases_day);
		bodyKv.put("time", diseases_time);
		bodyKv.put("json", diseases_json);
		bodyKv.put("type", diseases_type);
	}
	
	@Override
	protected void parseOk() throws JSONException {
		JSONObject object = rspJo.getJSONObject("obj");
		applyTransportData(object);
	}
	
	public void applyTransportData(JSONObject object) throws JSONException {
		// When EmptyUtils reports the object empty, parsing is skipped and the constructor
		// defaults remain.
		if (EmptyUtils.isNotEmptyJsonObject(object)) {
			HealthScorePopFields f = HealthScorePopFields.parse(object);
			isShowToast = f.isShowToast;
			toastTitle = f.toastTitle;
			toastDetail = f.toastDetail;
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/disease/input_disease");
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
        // Only ERROR with a positive code carries that code into the result. For example, code 5
        // with ERROR passes ERROR.setCode(5), while code 0 or -1 passes plain ERROR, and any other
        // result code passes unchanged.
        if (resultCode == ResultCode.ERROR && code > 0) {
        	setResultCode(resultCode.setCode(code));
        } else {
        	setResultCode(resultCode);
        }
	}

}
