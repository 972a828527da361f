/*
 * Sets the account password through /user/set_pwd. When parseOk runs, it passes the same password
 * on to PwdSession.onPasswordSaved.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.network.session.PwdSession;

import org.json.JSONException;

public class SetPwdTask extends PlatformTask {
	
	/**
	 * Held final, so parseOk reports exactly the value that was put under "pwd".
	 */
	public final String password;

	public SetPwdTask(String password) {
		this.password = password;
		bodyKv.put("pwd", password);
	}
	
	@Override
	protected void parseOk() throws JSONException {
		PwdSession.onPasswordSaved(password);
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/user/set_pwd");
	}

	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, ResultCode netErr) {
		this.rspCode = rspCode;
		if (!TextUtils.isEmpty(rspMsg))
			this.setErrorMsg(rspMsg);
		this.isNotifyUI = true;
		// For example, rspCode 400 with ERROR stores ERROR carrying 400; a negative or zero
		// rspCode keeps netErr as is.
		if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
			this.setResultCode(netErr.setCode(rspCode));
		} else {
			this.setResultCode(netErr);
		}
	}

}
