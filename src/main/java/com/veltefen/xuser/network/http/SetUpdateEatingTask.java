/*
 * Sends a user's eating list for one day to /signs/update_eating1, with userid and eating_day as
 * strings and eating_list as a JSONArray. parseOk is empty, so the outcome is only the result code
 * and any error message.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SetUpdateEatingTask extends PlatformTask {

	public SetUpdateEatingTask(String userID,String eatingDay,JSONArray eatingList) {
		bodyKv.put("userid", userID);
		bodyKv.put("eating_day", eatingDay);
		bodyKv.put("eating_list",eatingList);
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/signs/update_eating1");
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
		// Only ERROR with a positive rspCode has the code attached.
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
