/*
 * Asks the server to delete files from a meeting room, sending the room id as group_id, a type and
 * the item array as given. parseOk is empty, so no local data changes.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

//删除会议室文件
public class DelHealthMeetingRoomFileTask extends PlatformTask {

	public DelHealthMeetingRoomFileTask(int roomId, int type, JSONArray items) {

		bodyKv.put("group_id", roomId);
		bodyKv.put("type", type);
		bodyKv.put("items", items);
	}

	@Override
	public String getUrl() {
		return platformServer + "/room/delete_file";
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
		// Positive server codes are attached only to ERROR results; other results pass through
		// unchanged.
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
