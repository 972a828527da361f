/*
 * Reports the doctor's online state as the single "online" value to the workstate path. Nothing is
 * parsed from the reply, and the two applyTransport methods record success or failure for the UI.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetDoctorWorkStateTask extends PlatformTask {

	public SetDoctorWorkStateTask(int online) {
		bodyKv.put("online", online);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/doctor/set_doctor_workstate");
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
        // As in the other tasks here, ERROR with a code above zero keeps that code through
        // setCode, and anything else passes unchanged.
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
