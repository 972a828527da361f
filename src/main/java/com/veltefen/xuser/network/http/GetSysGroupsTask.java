/*
 * Requests /friend/sysgroup with no parameters; on success parseOk only logs a line under the
 * HttpTask tag.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.WLog;

import org.json.JSONException;

public class GetSysGroupsTask extends PlatformTask {

	@Override
	protected void parseOk() throws JSONException {
		WLog.i("HttpTask", "get sysgroup");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/sysgroup");
	}

}
