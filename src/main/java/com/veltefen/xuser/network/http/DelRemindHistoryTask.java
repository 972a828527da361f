/*
 * Asks the server to delete one calendar log entry by id and keeps that id in the public id field.
 * No local change follows.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

//删除提醒记录
public class DelRemindHistoryTask extends PlatformTask {

	public DelRemindHistoryTask(int id) {
		this.id = id;
		bodyKv.put("id", id);
	}

	/**
	 * This field is declared below the constructor, but that order is harmless. Field initializers
	 * run before any constructor body, so the value set there stays.
	 */
	public int id;

	@Override
	public String getUrl() {
		return platformServer + "/calendar/delete_calendar_log";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int _rspCode, String _errorMsg,
			ResultCode _result) {
		rspCode = _rspCode;
		if (!TextUtils.isEmpty(_errorMsg)) {
			setErrorMsg(_errorMsg);
		}

		isNotifyUI = true;
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
