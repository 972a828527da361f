/*
 * Submits a doctor's working schedule to the workday path as a list of dates, a list of time
 * values and a remark. The reply body is ignored, so results come only through rspCode and the
 * result code.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class SetDoctorWorkdayTask extends PlatformTask {

	public SetDoctorWorkdayTask(ArrayList<String> date,
			ArrayList<Integer> time, String remark) {
		// Each list is stored as its own body entry, in the form the caller passed it.
		bodyKv.put("date", date);
		bodyKv.put("time", time);
		bodyKv.put("remark", remark);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/doctor/set_doctor_workday");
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
