/*
 * Calls "/user/getprivacy" with an empty body; parseOk reads nothing, so callers learn only the
 * result code, rspCode and any error message set by the transport callbacks.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class GetPrivacyTask extends PlatformTask {
	public GetPrivacyTask() {
	}

	@Override
	protected void parseOk() throws JSONException {
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/user/getprivacy");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	/**
	 * A null or empty errorMsg leaves the previously stored message in place.
	 */
	public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
		this.rspCode = rspCode;
		if (null != errorMsg && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (trc == ResultCode.ERROR && rspCode > 0){
			setResultCode(trc.setCode(rspCode));
		}else{
			setResultCode(trc);
		}
	}
}
