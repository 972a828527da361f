/*
 * Requests the city list from /lbs/citylist and keeps the response's obj array in cityArray.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 	获取城市列表
 *
 */
public class GetCityListTask extends PlatformTask {
	public  JSONArray cityArray = new JSONArray();
	
	@Override
	protected void parseOk() throws JSONException {
		// cityArray stays an empty array until this succeeds; getJSONArray throws if obj is
		// missing or is not an array.
		this.cityArray = rspJo.getJSONArray("obj");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/lbs/citylist");
	}

	public void applyTransportSuccess() {
		rspCode      = 0;
		isNotifyUI   = true;
		setResultCode(HttpTask.ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, HttpTask.ResultCode resultCode) {
		this.rspCode = rspCode; 
		if(rspMsg != null && rspMsg.length() > 0){
		    this.setErrorMsg(rspMsg);
		}
		isNotifyUI = true;
		if(resultCode == HttpTask.ResultCode.ERROR && rspCode > 0){
			setResultCode(resultCode.setCode(rspCode));
		}else{
		    setResultCode(resultCode);
		}
	}
}
