/*
 * Asks the IM lookup endpoint for a server, then saves the returned server id and address to
 * preferences.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;

public class QimsvrTask extends IMTask {
	private static String qimsvrUrl =  "http://api.im.example";

	public QimsvrTask() {
		nameValuePair.put("ver", "1.0.0");
 	}

	@Override
	protected void parseOk() throws JSONException {
		// A missing field throws JSONException here, before any preference is written.
		String svrip = rspJo.getString("svrip");
		String svrport = rspJo.getString("svrport");
		int svrid = rspJo.getInt("svrid");
		PreferenceHelper.putInt("com.veltefen.xuser.svrid", svrid);
		PreferenceHelper.putString("com.nutrieas.xuser.imserver", "http://"
				+ svrip + ":" + svrport);
	}

	@Override
	public String getUrl() {
		return qimsvrUrl.concat("/qimsvr");
	}
}
