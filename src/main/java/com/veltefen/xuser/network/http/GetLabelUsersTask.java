/*
 * Posts a tag id to the tag-users endpoint; parseOk only writes a log line, so the task keeps no
 * parsed data and reports through rspCode and its result code alone.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.WLog;

import org.json.JSONException;

/**
 * 获取标签下的用户
 */

public class GetLabelUsersTask extends PlatformTask {

	public GetLabelUsersTask(int tagId) {
		// tag_id is the only key the constructor puts in the body.
		bodyKv.put("tag_id", tagId);
	}

	@Override
	protected void parseOk() throws JSONException {
		WLog.i("HttpTask", "get my tagUsers");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/mytag_user");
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
		// A positive status on an ERROR becomes its code; any other result code is set as given.
		if (resultCode == ResultCode.ERROR && statusCode > 0) {
			setResultCode(resultCode.setCode(statusCode));
		} else {
			setResultCode(resultCode);
		}
	}

}
