/*
 * Requests /myservice/center and keeps the response's obj array in cityArray; this class adds no
 * request parameters of its own.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 	获取城市信息
 *
 */
public class GetCityServerPointTask extends PlatformTask {
	public JSONArray cityArray = new JSONArray();
	
	@Override
	protected void parseOk() throws JSONException {
		this.cityArray = rspJo.getJSONArray("obj");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/myservice/center");
	}

	public void applyTransportSuccess() {
		rspCode      = 0;
		isNotifyUI   = true;
		setResultCode(HttpTask.ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, HttpTask.ResultCode resultCode) {
		this.rspCode = rspCode; 
		// TextUtils.isEmpty rejects both null and empty messages, so an existing error message is
		// kept in either case.
		if(!TextUtils.isEmpty(rspMsg)){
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
