/*
 * Sends a like value for one sport id to /signs/like_sport; both ints are passed as given, and the
 * reply is not read.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetSportLikeTask extends PlatformTask {

	public SetSportLikeTask(int id,int like) {
		bodyKv.put("id", id);
		bodyKv.put("like", like);
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/signs/like_sport");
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
		// A positive rspCode is attached only when netErr is ERROR.
		if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
			this.setResultCode(netErr.setCode(rspCode));
		} else {
			this.setResultCode(netErr);
		}
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
