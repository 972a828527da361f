/*
 * Builds a nearby-user query for /lbs/nearuser from location, sex, city, role, radius, online,
 * page and size values put into bodyKv. It then reads an online count and a raw user array from
 * the response's "obj". The setters write only to bodyKv and leave the private fields of the same
 * names untouched.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetNearUserTask extends PlatformTask {
	/**
	 * Holds obj.online_cnt, and stays 0 if parsing fails before reaching it.
	 */
	public int onLineDoctorNum;
	private double latitude;
	private double lontitude;
	private int sex;
	private int city;
	private int roleID;
	private int radius;
	private int online;
	private int page;
	private int size;

	/**
	 * Kept as the raw JSON array, with no per-entry parsing.
	 */
	public JSONArray nearDoctorsArray;

	public void setLatitude(double latitude) {
		bodyKv.put("lat", latitude);
	}

	public void setLontitude(double lontitude) {
		bodyKv.put("lon", lontitude);
	}

	public void setSex(int sex) {
		bodyKv.put("sex", sex);
	}

	public void setCity(int city) {
		bodyKv.put("city", city);
	}

	public void setRoleID(int roleID) {
		bodyKv.put("role_id", roleID);
	}

	public void setRadius(int radius) {
		bodyKv.put("radius", radius);
	}

	public void setOnline(int online) {
		bodyKv.put("online", online);
	}

	public void setPage(int page) {
		bodyKv.put("page", page);
	}

	public void setSize(int size) {
		bodyKv.put("size", size);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Both keys are required. The count is read first, so a response with online_cnt but no
		// userlist still updates onLineDoctorNum before parseOk throws.
		onLineDoctorNum = rspJo.getJSONObject("obj").getInt("online_cnt");
		nearDoctorsArray = rspJo.getJSONObject("obj").getJSONArray("userlist");
	}

	/** 服务器接口URL地址 */
	@Override
	public String getUrl() {
		return (this.platformServer.concat("/lbs/nearuser"));
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	/**
	 * For ERROR with a positive code, the stored result is resultCode.setCode(code); otherwise
	 * resultCode is stored unchanged.
	 */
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
