/*
 * Requests /app/my_navigation2 and reads a URL and a weight-chart flag from the response's "obj".
 * Both reads use opt methods, so missing keys give an empty URL and showChart false instead of an
 * error.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNavigaitionUrlTask extends PlatformTask {

	public String url;

	public boolean showChart = false;

	@Override

	protected void parseOk() throws JSONException {

		JSONObject obj = rspJo.getJSONObject("obj");

		url = obj.optString("url");
		// Only the exact value 1 enables the chart; 0, any other number or a missing key (read as
		// 0) disable it.
		if (obj.optInt("show_weight_chart") == 1) {
			showChart = true;
		} else {
			showChart = false;
		}

	}

	/** 服务器接口URL地址 */

	@Override
	public String getUrl() {
		return (this.platformServer.concat("/app/my_navigation2"));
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
