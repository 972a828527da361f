/*
 * Posts the user's tag list as a JSONArray under my_tag_list to /cms/set_mytag and keeps nothing
 * from the reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SetMyTagTask extends PlatformTask {

	public SetMyTagTask(JSONArray myTagList) {
		bodyKv.put("my_tag_list", myTagList);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/cms/set_mytag");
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
		// The server code is kept only for ERROR with rspCode above zero; otherwise netErr is
		// stored unchanged.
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
