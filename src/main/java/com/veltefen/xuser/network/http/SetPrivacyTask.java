/*
 * Targets /user/setprivacy, but this class puts no privacy values into bodyKv.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

//设置隐私信息
public class SetPrivacyTask extends PlatformTask {

	@Override
	protected void parseOk() throws JSONException {
		// do nothing
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/user/setprivacy");
	}
}
