/*
 * Updates the time of one meal for a user on a given day through the eating-time path, sending
 * userid, eating_day, eating_type and eating_time. Unlike most tasks here, the user id arrives as
 * a String. parseOk is empty, so only the outcome matters.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetEatTimeTask extends PlatformTask {

	public SetEatTimeTask(String userid, String eating_day, int type, String eating_time) {
		bodyKv.put("userid", userid);
		bodyKv.put("eating_day", eating_day);
		// The parameter named type goes into the body under eating_type, and the time text is sent
		// as received.
		bodyKv.put("eating_type", type);
		bodyKv.put("eating_time", eating_time);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/update_eatingtime");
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
