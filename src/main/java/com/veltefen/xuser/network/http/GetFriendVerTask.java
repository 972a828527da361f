/*
 * Calls the IM server's /friendver path with no body parameters, and parseOk ignores the response.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class GetFriendVerTask extends IMTask {
	public GetFriendVerTask() {
	}

	@Override
	public String getUrl() {
		return imServer.concat("/friendver");
	}

	@Override
	protected void parseOk() throws JSONException {
	}
}
