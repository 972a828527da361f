/*
 * The constructor stores a longitude and latitude pair in bodyKv for /lbs/setll, and parseOk
 * leaves the response unread.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

/**
设置用户位置服务
/lbs/setll
参数:
lon 经度
lat 维度
 */
public class SetLocTask extends PlatformTask {

	public SetLocTask(double lon, double lat) {
		bodyKv.put("lon", lon);
		bodyKv.put("lat", lat);
	}

	@Override
	protected void parseOk() throws JSONException {
		
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/lbs/setll");
	}

}
