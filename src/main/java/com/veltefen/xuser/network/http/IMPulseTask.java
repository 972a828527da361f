/*
 * Pulse request to the IM server's /pulse path, sent with a random callback value. parseOk does
 * nothing, so a zero code only leaves rspCode at 0.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.AppGlobals;

import org.json.JSONException;

public class IMPulseTask extends IMTask {

	public IMPulseTask() {
		nameValuePair.put("callback", AppGlobals.randomI());
	}

	@Override
	public String getUrl() {

		return imServer.concat("/pulse");
	}

	@Override
	protected void parseOk() throws JSONException {

	}

}
