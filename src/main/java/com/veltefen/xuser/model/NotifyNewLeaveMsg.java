/*
 * Same shape as the ad notification: the JSON body must be an object with a string "url", or else
 * parseMsgBody returns false and url stays unchanged.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyNewLeaveMsg extends MsgBase {
	public NotifyNewLeaveMsg() {
		super(15);
	}

	public String url;

	@Override
	protected void onClone(MsgBase msg) {
		NotifyNewLeaveMsg tmp = (NotifyNewLeaveMsg) msg;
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
