/*
 * Reads the string "url" from a JSON body; parseMsgBody returns false if the body is not a JSON
 * object or lacks that key.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyNewAd extends MsgBase {
	public NotifyNewAd() {
		super(14);
	}

	public String url;

	@Override
	protected void onClone(MsgBase msg) {
		NotifyNewAd tmp = (NotifyNewAd) msg;
		url = tmp.url;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject js = new JSONObject(body);
			url = js.getString("url");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
