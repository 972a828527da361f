/*
 * Fetches one day's diet record for a customer and writes it straight into that Customer. The
 * constructor sends the customer's userid and the given day. parseOk copies the plan and eaten
 * values, plus each meal's text and time from the nested "detail" object, onto the shared Customer
 * instance. It also keeps two response flags in this task. The apply methods record the transport
 * outcome for the UI.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDietDataTask extends PlatformTask {
	/**
	 * Shared with the caller, so parsed values show up on the caller's own Customer object rather
	 * than on a copy.
	 */
	public Customer customer;
	/**
	 * Holds "0" until a successful parse replaces it with the response's eating_edit text.
	 */
	public String eatingEdit = "0";
	public String isYiLeWei = "0";

	public GetDietDataTask(Customer c, String day) {
		customer = c;
		bodyKv.put("userid", c.userId);
		bodyKv.put("day", day);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Every getString/getDouble below throws JSONException on a missing key. Customer fields
		// set before that key keep their new values, and the two flags stay "0" because they are
		// read last.
		JSONObject obj = rspJo.getJSONObject("obj");
		customer.planIntakeCalorie = obj.getString("plan_calorie");
		customer.planIntakeBaodian = obj.getDouble("plan_baodian");
		customer.actualIntakeBaodian = obj.getDouble("eating_baodian");
		JSONObject dietObj = obj.getJSONObject("detail");
		customer.breakfast = dietObj.getString("breakfast");
		customer.lunch = dietObj.getString("lunch");
		customer.dinner = dietObj.getString("dinner");
		customer.otherFood = dietObj.getString("other");
		customer.breakfastTime = dietObj.getString("breakfast_time");
		customer.lunchTime = dietObj.getString("lunch_time");
		customer.dinnerTime = dietObj.getString("dinner_time");
		customer.otherTime = dietObj.getString("other_time");
		eatingEdit = obj.getString("eating_edit");
		isYiLeWei = obj.getString("isYiLeWei");
	}

	@Override
	public String getUrl() {
		return platformServer + "/friend/diet_detail1";
	}

	public void applyTransportSuccess() {
		// Marks a transport success: code 0, UI notification on, result OK.
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// A non-empty description becomes the error message. For example, ERROR with rspCode 404
		// stores resultCode.setCode(404), while ERROR with 0 or -1 stores ERROR unchanged.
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
