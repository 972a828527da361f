/*
 * Requests /app/my_service, optionally sending a city code and city name in bodyKv. It copies
 * parts of the response's "obj" into public fields: a message-board string, group, testing,
 * activity and goods arrays with their "more", shop and order strings, a service-center object and
 * an integer contactor user id. Every field starts as an empty string, an empty JSON value or 0,
 * so callers see those values until a parse reaches them.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyServiceTask extends PlatformTask {
	public String leaveMsgUrl = "";
	public JSONArray groupAry = new JSONArray();
	public String groupMore = "";
	public JSONObject mengdianObj = new JSONObject();
	public JSONArray checkAry = new JSONArray();
	public String checkMore = "";
	public JSONArray localAry = new JSONArray();
	public String localMore = "";
	public JSONArray goodsAry = new JSONArray();
	public String goodsShop = "";
	public String myOrder = "";
	public int officlContactorUserid = 0 ;

	/**
	 * Puts the code under "city". setCityName adds the matching "city_name" key separately, so
	 * either can be sent without the other.
	 */
	public void setCityCode(String code) {
		bodyKv.put("city", code);
	}
	
	public void setCityName(String name){
		bodyKv.put("city_name", name);
	}
	@Override
	protected void parseOk() throws JSONException {
		// No read here is guarded, so every key is required. The first missing one throws
		// JSONException and leaves that field and all later ones unchanged. For example, a
		// response without my_activity still sets the groups and testings, but not the activities,
		// goods or contactor id.
		JSONObject obj = rspJo.getJSONObject("obj");
		leaveMsgUrl = obj.getString("message_board");
		groupAry = obj.getJSONObject("my_group_arr").getJSONArray("groups");
		groupMore = obj.getJSONObject("my_group_arr").getString("more");
		mengdianObj = obj.getJSONObject("my_service_center");
		checkAry = obj.getJSONObject("my_testing").getJSONArray("testings");
		checkMore = obj.getJSONObject("my_testing").getString("more");
		localAry = obj.getJSONObject("my_activity").getJSONArray("activitys");
		localMore = obj.getJSONObject("my_activity").getString("more");
		goodsAry = obj.getJSONObject("my_goods").getJSONArray("goods");
		goodsShop = obj.getJSONObject("my_goods").getString("shop");
		myOrder = obj.getJSONObject("my_goods").getString("my_order");
		officlContactorUserid = obj.getInt("online_dietician_userid");
	}

	@Override
	public String getUrl() {
		return (this.platformServer.concat("/app/my_service"));
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	/**
	 * Stores the code, a non-empty error text and the result code, which takes setCode(code) for a
	 * positive code with ERROR.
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
