/*
 * Sets the identity of one user within a meeting room through the room guest path, sending
 * group_id, userid and identity. The reply body is not read, and the helper methods record the
 * outcome.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetHealthMeetingRoomGuestTask extends PlatformTask {

	/**
	 * All three values are ints, and identity is sent as given with no check of its range.
	 */
	public SetHealthMeetingRoomGuestTask(int roomId, int userId, int identity) {
		bodyKv.put("group_id", roomId);
		bodyKv.put("userid", userId);
		bodyKv.put("identity", identity);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/room/guest");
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

	@Override
	protected void parseOk() throws JSONException {
	}

}
