/*
 * Reads a JSON body holding a "url" string and an "autoclose" integer count of seconds; a missing
 * or mistyped key makes parseMsgBody return false.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyVIPUserConfirm extends MsgBase {
	public NotifyVIPUserConfirm() {
		super(12);
	}

	public String url;
	public int autoCloseSeconds;

	@Override
	protected void onClone(MsgBase msg) {
		NotifyVIPUserConfirm tmp = (NotifyVIPUserConfirm) msg;
		url = tmp.url;
		autoCloseSeconds = tmp.autoCloseSeconds;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject js = new JSONObject(body);
			url = js.getString("url");
			// url is assigned first, so it can already be set when this key fails.
			autoCloseSeconds = js.getInt("autoclose");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
