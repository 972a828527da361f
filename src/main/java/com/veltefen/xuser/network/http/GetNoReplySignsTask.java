/*
 * Asks /friend/get_no_reply_signs for one user's entries and collects each entry's
 * physical_examination_day string into days. The user id, set in the constructor, is the only body
 * parameter.
 */
package com.veltefen.xuser.network.http;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoReplySignsTask extends PlatformTask {

	/**
	 * Not cleared between parses, so repeated parses on one task append.
	 */
	public ArrayList<String> days = new ArrayList<String>();

	public GetNoReplySignsTask(String userid) {
		bodyKv.put("userid", userid);
	}

	@Override
	protected void parseOk() throws JSONException {

		// There is no per-entry guard here: an entry lacking physical_examination_day throws out
		// of parseOk, and days keeps what was added before it. For example, with entries [A, B,
		// missing], days ends as [A, B].
		JSONArray array = rspJo.getJSONArray("obj");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			days.add(object.getString("physical_examination_day"));
		}
	}

	/** 服务器接口URL地址 */
	@Override
	public String getUrl() {
		return (this.platformServer.concat("/friend/get_no_reply_signs"));
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String error,
			ResultCode resultCode) {
		rspCode = code;
		if (error != null && error.length() > 0) {
			setErrorMsg(error);
		}
		this.isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && code > 0) {
			resultCode = resultCode.setCode(code);
			setResultCode(resultCode);
		} else {
			setResultCode(resultCode);
		}
	}

}
