/*
 * Saves the health-diary sharing choices, one for doctors and one for friends, through the signs
 * privacy path. The reply body is ignored, and the helper methods set the outcome.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetHealthDiaryPrivacyTask extends PlatformTask {

	public SetHealthDiaryPrivacyTask(String forDoctor, String forFriend) {
		// Both settings are passed as strings and sent unchanged, so the caller decides the form
		// each value takes.
		bodyKv.put("for_doctor_signs", forDoctor);
		bodyKv.put("for_friend_signs", forFriend);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/set_privacy");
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
