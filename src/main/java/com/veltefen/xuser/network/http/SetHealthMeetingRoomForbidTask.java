/*
 * Sets a forbid entry for a meeting room through the room forbid path. The constructor names the
 * room, and setUserId and setDuration add the target user and the length. After a reply, parseOk
 * reads obj and applyTransportData stores forbid_totime in toTime.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetHealthMeetingRoomForbidTask extends PlatformTask {

	/**
	 * This stays zero until a reply is parsed, and afterwards it holds the forbid_totime value as
	 * a long.
	 */
	public long toTime;

	public SetHealthMeetingRoomForbidTask(int roomId) {
		bodyKv.put("group_id", roomId);
	}

	public void setUserId(int userId) {
		bodyKv.put("userid", userId);
	}

	public void setDuration(int duration) {
		bodyKv.put("duration", duration);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		applyTransportData(obj);
	}

	public void applyTransportData(JSONObject jo) throws JSONException {
		// getLong throws JSONException when the key is missing or not numeric, so toTime keeps its
		// old value and the exception reaches whatever called parseOk.
		toTime = jo.getLong("forbid_totime");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/room/set_forbid");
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
