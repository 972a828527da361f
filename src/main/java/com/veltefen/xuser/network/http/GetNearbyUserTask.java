/*
 * Puts the caller's position and search range into bodyKv for /lbs/nearuser; parseOk leaves any
 * result unread.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

/**
 * 获取附近的人
 * /lbs/nearuser
 * 参数:
 * lon 用户经度
 * lat 用户维度
 * dis 查找的范围
 */
public class GetNearbyUserTask extends PlatformTask {

	/**
	 * Longitude comes before latitude, and both are doubles, so swapped arguments still compile.
	 */
	public GetNearbyUserTask(double lon, double lat,int dis) {
		bodyKv.put("lon", lon);
		bodyKv.put("lat", lat);
		bodyKv.put("dis", dis);
	}

	@Override
	protected void parseOk() throws JSONException {
	
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/lbs/nearuser");
	}

}
