/*
 * Posts a reservation setting for one user (s_userid, day, time slot number and set flag) to the
 * doctor reservation path. The reply body is not read because parseOk is empty, so the outcome
 * exists only in rspCode and the result code. These come from the base task or from
 * applyTransportSuccess and applyTransportFailure.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetDoctorAppointmentTask extends PlatformTask {

	public SetDoctorAppointmentTask(int s_userId, String day, int time, int set) {
		bodyKv.put("s_userid", s_userId);
		bodyKv.put("reservation_day", day);
		bodyKv.put("reservation_time", time);
		bodyKv.put("reservation_set", set);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/doctor/user_set_reservation");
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
        // A positive code with ERROR is attached through setCode, while zero, negative or
        // non-ERROR results pass through as given.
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
