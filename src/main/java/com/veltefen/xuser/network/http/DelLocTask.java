/*
 * Targets /lbs/delll on the platform server without putting any values into bodyKv, and parseOk
 * leaves the response unread.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

/**
  删除用户位置 /lbs/delll
  参数：无 
 */
public class DelLocTask extends PlatformTask {

	@Override
	protected void parseOk() throws JSONException {

	}

	@Override
	public String getUrl() {
		return platformServer.concat("/lbs/delll");
	}
}
