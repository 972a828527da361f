/*
 * Fetches one user's records for a month and exposes the obj array of the response as curArray,
 * which starts empty and is replaced only when parseOk succeeds.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetSMRByMonthTask extends PlatformTask {

	public JSONArray curArray= new JSONArray();
	public GetSMRByMonthTask( int userId , String date)
	{
		 bodyKv.put("userid", userId);
		 bodyKv.put("date",date);
	}
	@Override
	protected void parseOk()throws JSONException {
			// getJSONArray throws JSONException when obj is missing or not an array, and curArray
			// then keeps its earlier value.
			curArray = rspJo.getJSONArray("obj");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/get_smr_bymonth");
	}

	public void applyTransportSuccess() {
		super.rspCode = 0;
		super.isNotifyUI = true;
		super.setResultCode(ResultCode.OK);
		
	}

	public void applyTransportFailure(int code, String errmsg, ResultCode result) {
		super.rspCode = code;
		if(errmsg!=null && errmsg.length() > 0)
			super.setErrorMsg(errmsg);
		super.isNotifyUI = true;
		if(result == ResultCode.ERROR && code>0)
			super.setResultCode(result.setCode(code));
		else
		super.setResultCode(result);
		
	}

}
