/*
 * Requests one day's calorie figures for a user, with planned, eaten and sport values in two units
 * (heat and Baodian), plus an expert comment and its audio. The constructor fixes userid and the
 * day in the body. parseOk first passes last_weight to LastWeightLocal, then reads the rest.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.LastWeightLocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页热量占比
 */

public class GetHomeUserHeatsTask extends PlatformTask {

	public String userId;
	public String day;
	public float planHeat = 0;
	public float eatHeat = 0;
	public float sportHeat = 0;
	public float planBaodian = 0;
	public float eatBaodian = 0;
	public float sportBaodian = 0;
	public String dReply = "";
	public String dVoiceReply = "";

	public GetHomeUserHeatsTask(String userId, String day) {
		this.userId = userId;
		this.day = day;
		bodyKv.put("userid", userId);
		bodyKv.put("physical_examination_day", day);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		// optString yields an empty string when last_weight is absent, so this call does not
		// throw, and it runs before the strict reads below.
		LastWeightLocal.rememberKgText(obj.optString("last_weight"));
		dReply = obj.getString("expert_comment");
		dVoiceReply = obj.getString("expert_comment_audio");
		// These numbers arrive as strings and go through Float.valueOf, e.g. "1500.5" becomes
		// 1500.5f; a non-numeric string such as "" throws NumberFormatException, which is not a
		// JSONException.
		planHeat = Float.valueOf(obj.getString("plan_calorie"));
		eatHeat = Float.valueOf(obj.getString("eatingcalorie"));
		sportHeat = Float.valueOf(obj.getString("sportcalorie"));

		planBaodian = Float.valueOf(obj.getString("plan_baodian"));
		eatBaodian = Float.valueOf(obj.getString("eating_baodian"));
		sportBaodian = Float.valueOf(obj.getString("sport_baodian"));

	}

	@Override
	public String getUrl() {
		return platformServer.concat("/app/home_page_calorie");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int statusCode, String errorMsg, ResultCode resultCode) {
		this.rspCode = statusCode;
		if (!TextUtils.isEmpty(errorMsg)) {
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
