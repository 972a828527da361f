/*
 * Loads a dietitian's home page by user id and exposes the parsed parts in public fields for the
 * caller to read after completion. These parts are featured customers, average score, the current
 * user's own grade, customer comments and the can-evaluate flag. Fields start as an empty array, 0
 * or "", so they hold defaults until parseOk runs.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserHomePageTask extends PlatformTask {

	public JSONArray ganyuCustomer = new JSONArray();
	public float dietitianScore = 0;
	public int myGrade = 0;
	public JSONArray customerComment = new JSONArray();
	public String canEvaluate = "";
	// 营养师主页对应功能 此处用于根据id获得营养师主页信息
	public GetUserHomePageTask(int userid) {
		bodyKv.put("userid", userid);
	}
	
	@Override
	protected void parseOk() throws JSONException {
		JSONObject jo_register = rspJo.getJSONObject("obj");
		ganyuCustomer = jo_register.getJSONArray("excellent_user");
		
		// A JSON null reads back from getString as the text "null" and becomes a score of 0. Any
		// other text is parsed as a float; for example, "4.5" gives 4.5f.
		if(!jo_register.getString("evaluate_num").equals("null")){
			dietitianScore = Float.valueOf(jo_register.getString("evaluate_num"));
		}else {
			dietitianScore = 0;			
		}
		
		// getInt and getJSONArray throw if these keys are missing, so fields after the failing key
		// keep their defaults.
		myGrade = jo_register.getInt("my_evaluate");
		customerComment = jo_register.getJSONArray("customer_evaluate");
		canEvaluate = jo_register.getString("can_evaluate");
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/myservice/myhomepage");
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
