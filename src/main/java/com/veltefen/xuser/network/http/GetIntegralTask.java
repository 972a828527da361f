/*
 * Fetches a page of order records and maps each to an Integral holding a User with the record's
 * name, the saleTotal amount and the date, and also reads the overall total. The constructor
 * always sends show_num 20; setSize overwrites it and setPage adds page. parseOk clears
 * integralList first, so a reused task holds only the latest page.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Integral;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取积分列表
 */

public class GetIntegralTask extends PlatformTask {

	public ArrayList<Integral> integralList = new ArrayList<>();
	public int totalIntegral;
	/**
	 * Mirrors the show_num in the body; page stays -1 until setPage is called.
	 */
	public int showNum = 20;
	public int page = -1;

	public GetIntegralTask() {
		bodyKv.put("show_num", 20);
	}


	@Override
	protected void parseOk() throws JSONException {
		integralList.clear();
		JSONObject obj = rspJo.getJSONObject("obj");
		// optInt gives 0 when total is absent; the per-record fields also use opt*, so only a
		// missing obj or orderList throws.
		totalIntegral = obj.optInt("total");
		JSONArray jsArray = obj.getJSONArray("orderList");
		for (int i = 0; i < jsArray.length(); i++) {
			JSONObject jo = jsArray.getJSONObject(i);
			Integral unit = new Integral();
			// The record's name travels through a User whose only field set here is realName.
			User user = new User();
			user.realName = jo.optString("name");
			unit.user = user;
			unit.integral = jo.optInt("saleTotal");
			unit.date = jo.optString("salesDate");
			integralList.add(unit);
		}
	}

	public void setPage(int page) {
		this.page = page;
		bodyKv.put("page", page);
	}

	public void setSize(int showNum) {
		this.showNum = showNum;
		bodyKv.put("show_num", showNum);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/order/get_order_list");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int statusCode, String errorMsg, ResultCode resultCode) {
		this.rspCode = statusCode;
		if (!TextUtils.isEmpty(errorMsg)) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && statusCode > 0) {
			setResultCode(resultCode.setCode(statusCode));
		} else {
			setResultCode(resultCode);
		}
	}

}
