/*
 * Loads the user home screen: the top banner, a BMI block, today's weight and niaotong figures,
 * the two history series and the menu. Empty rating or fat values are replaced with fixed
 * placeholder texts. Both history arrays are walked from last element to first, so weightRecord
 * and niaotongRecord hold the response order reversed. niaotongRecord is then copied into the
 * primitive niaotongInt. Like the doctor variant, home_page is stored under
 * prefs_exprience_project_url.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据接口
 */

public class GetHomeUserDataTask extends PlatformTask {

	// parse data begin
	public String expreienceProjectUrl = "";
	public String adText = "";
	public String adUrl = "";
	public String healthLevel = "";
	public String bmi = "";
	public String fatLevel = "";
	public String weight = "";
	public int niaotong = 0;
	public int weightToday = 0;
	/**
	 * Weight strings in reverse response order; appended on each parse and not cleared here.
	 */
	public ArrayList<String> weightRecord = new ArrayList<>();
	public int niaotongToday = 0;
	public int[] niaotongInt;
	/**
	 * Staging list that niaotongInt is copied from once the loop ends.
	 */
	private ArrayList<Integer> niaotongRecord = new ArrayList<>();
	public JSONArray menuAry;

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		JSONObject topTipObj = obj.getJSONObject("top_tip");
		adText = topTipObj.getString("title");
		adUrl = topTipObj.getString("link");

		JSONObject bmiObj = obj.getJSONObject("bmi_data");
		// An empty rating is shown as a fixed placeholder text instead of a blank.
		if (TextUtils.isEmpty(bmiObj.getString("rating"))) {
			healthLevel = "未知";
		} else {
			healthLevel = bmiObj.getString("rating");
		}
		bmi = bmiObj.getString("bmi");
		if (TextUtils.isEmpty(bmiObj.getString("fat"))) {
			fatLevel = "--";
		} else {
			fatLevel = bmiObj.getString("fat");
		}

		weightToday = obj.getInt("today_weight_s");

		niaotongToday = obj.getInt("today_piss_s");
		JSONArray sportArray = obj.getJSONArray("weight_data");
		for (int i = 0; i < sportArray.length(); i++) {
			// Index length-1-i walks backwards: for three elements, i = 0, 1, 2 reads elements 2,
			// 1, 0.
			JSONObject jo = sportArray.getJSONObject(sportArray.length() - 1 - i);
			if (jo != null) {
				// On the last pass i is length-1, so index 0 is read and weight becomes the
				// response's first element.
				if (i == sportArray.length() - 1) {
					weight = sportArray.getJSONObject(sportArray.length() - 1 - i).getString("weight");
				}
				weightRecord.add(sportArray.getJSONObject(sportArray.length() - 1 - i).getString("weight"));
			}
		}

		JSONArray niaoArray = obj.getJSONArray("piss_data");
		for (int i = 0; i < niaoArray.length(); i++) {
			JSONObject jo = niaoArray.getJSONObject(niaoArray.length() - 1 - i);
			if (jo != null) {
				// This reads element 0 directly on the first pass, so niaotong is also the
				// response's first element; for [a,b,c], i = 0 sets niaotong from a while
				// niaotongRecord receives c.
				if (i == 0) {
					niaotong = niaoArray.getJSONObject(0).getInt("piss");
				}
				niaotongRecord.add(niaoArray.getJSONObject(niaoArray.length() - 1 - i).getInt("piss"));
			}
		}

		// Sized after the loop, so an empty piss_data gives a zero-length array and niaotong keeps
		// its previous value.
		niaotongInt = new int[niaotongRecord.size()];
		for (int i = 0; i < niaotongRecord.size(); i++) {
			niaotongInt[i] = niaotongRecord.get(i);
		}

		menuAry = obj.getJSONArray("menu_data");
		expreienceProjectUrl = obj.getString("home_page");
		PreferenceHelper.putString("prefs_exprience_project_url", expreienceProjectUrl);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/app/home_page");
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
