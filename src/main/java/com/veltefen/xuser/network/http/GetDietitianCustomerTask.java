/*
 * Loads one page of a dietitian's customer summary, selected by userid, page and size. parseOk
 * reads the total customer count, the total reduction and the "excellent_user" array into public
 * fields for the caller. The apply methods set the result code and UI flag.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDietitianCustomerTask extends PlatformTask {
	public int num = 0;
	public double totalReduce = 0;
	public JSONArray array = new JSONArray();

	public GetDietitianCustomerTask(int userId, int page, int size) {
		bodyKv.put("userid", userId);
		bodyKv.put("page", page);
		bodyKv.put("size", size);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		num = obj.getInt("total");
		// reduce_total must be present, or getString throws. Empty text or the literal text "null"
		// maps to 0, while "12.5" gives 12.5 via getDouble.
		if(TextUtils.isEmpty(obj.getString("reduce_total")) || obj.getString("reduce_total").equals("null")) {
			totalReduce = 0;
		} else {
			totalReduce = obj.getDouble("reduce_total");
		}
		// Replaces the initial empty array, so readers before a successful parse see an empty
		// array, not null.
		array = obj.getJSONArray("excellent_user");
	}

	@Override
	public String getUrl() {
		return platformServer + "/myservice/get_customer";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// A description is stored only when non-empty. ERROR with a positive code is passed
		// through setCode, and other results are passed on unchanged.
		this.rspCode = rspCode;
		if(rspDesc != null && rspDesc.length() > 0) {
			setErrorMsg(rspDesc);
		}
		isNotifyUI = true;
		if(resultCode == ResultCode.ERROR && rspCode > 0) {
			setResultCode(resultCode.setCode(rspCode));
		} else {
			setResultCode(resultCode);
		}
	}
}
