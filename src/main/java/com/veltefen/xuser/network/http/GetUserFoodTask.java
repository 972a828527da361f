/*
 * Requests a page of the user's recently eaten foods and hands the raw "obj" array to
 * DietFoodSelectActivity through its static userFood field.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.health.DietFoodSelectActivity;

import org.json.JSONException;

public class GetUserFoodTask extends PlatformTask {
	// 搜索最近吃过的食物
	public GetUserFoodTask(String userid,String page,String Size) {
		bodyKv.put("userid", userid);
		bodyKv.put("page", page);
		bodyKv.put("Size", Size);		
	}
	
	@Override
	protected void parseOk() throws JSONException {
		// A static assignment: each successful response replaces the array for every reader of
		// DietFoodSelectActivity.userFood.
		DietFoodSelectActivity.userFood = rspJo.getJSONArray("obj");
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/signs/get_user_food");
	}
	
	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}
	
	public void applyTransportFailure(int statusCode, String errMsg, ResultCode resultCode) {
		this.rspCode = statusCode;
		if (errMsg != null && errMsg.length() > 0)
			setErrorMsg(errMsg);
		this.isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && statusCode > 0)
			setResultCode(resultCode.setCode(statusCode));
		else
			setResultCode(resultCode);
	}
}
