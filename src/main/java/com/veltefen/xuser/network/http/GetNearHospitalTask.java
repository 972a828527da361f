/*
 * Builds a nearby-hospital query for /lbs/nearhospital by putting location, level, radius, paging
 * and type values into bodyKv. After a successful response it keeps the whole "obj" array as
 * nearHospitalArray for callers to read. The setters write only to bodyKv and never assign the
 * private fields of the same names.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetNearHospitalTask extends PlatformTask {

	public JSONArray nearHospitalArray;
	private double latitude;
	private double lontitude;
	private int level;
	private int radius;
	private int page;
	private int size;

	/**
	 * Latitude is sent under "lat" and longitude under "lon".
	 */
	public void setLatitude(double latitude) {
		bodyKv.put("lat", latitude);
	}

	public void setLontitude(double lontitude) {
		bodyKv.put("lon", lontitude);
	}

	public void setLevel(int level) {
		bodyKv.put("level", level);
	}

	public void setRadius(int radius) {
		bodyKv.put("radius", radius);
	}

	/**
	 * page and size are passed through as given, with no range check here.
	 */
	public void setPage(int page) {
		bodyKv.put("page", page);
	}

	public void setSize(int size) {
		bodyKv.put("size", size);
	}
	
	public void setType(int type){
		bodyKv.put("sc_type", type);
	}

	@Override
	protected void parseOk() throws JSONException {

		// obj must be an array. Anything else makes parseOk throw and leaves nearHospitalArray
		// unchanged, which is null on a fresh task.
		nearHospitalArray = rspJo.getJSONArray("obj");
	}

	/** 服务器接口URL地址 */
	@Override
	public String getUrl() {
		return (this.platformServer.concat("/lbs/nearhospital"));
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String error,
			ResultCode resultCode) {
		rspCode = code;
		if (error != null && error.length() > 0) {
			setErrorMsg(error);
		}
		this.isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && code > 0) {
			resultCode = resultCode.setCode(code);
			setResultCode(resultCode);
		} else {
			setResultCode(resultCode);
		}
	}

}
