/*
 * Loads the doctor home screen: a top banner, the doctor's profile fields, patient counts with
 * their day labels, a cms object and the menu array. parseOk copies each value into public fields.
 * It also stores home_page in preferences under prefs_exprience_project_url, the same key
 * GetHomeUserDataTask writes. Every read uses get*, so any missing key throws JSONException and
 * leaves the fields assigned before it already updated.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据接口（医生）
 */
public class GetHomeDoctorDataTask extends PlatformTask {
	
	// parse data begin
	public String expreienceProjectUrl = "";
	public String adText = "";
	public String adUrl = "";
	public String doctorName = "";
	public String doctorAvator = "";
	public String doctorHospitalName = "";
	public String doctorDepName = "";
	public String doctorQrCode = "";
	public String doctorAnalysis = "";
	/**
	 * Counts arrive as ints; the matching day-label strings todayD and tomorrowD are read
	 * alongside them.
	 */
	public int totalNum = 0;
	public int todayNum = 0;
	public int tomorrowNum = 0;
	public String todayD = "";
	public String tomorrowD = "";
	public String consultNum = "";

	/**
	 * Kept as raw JSON for the screen to read; null until parseOk reaches these keys.
	 */
	public JSONObject infoObj;
	public JSONArray menuAry;

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		JSONObject tipObj = obj.getJSONObject("top_tip");
		adText = tipObj.getString("title");
		adUrl = tipObj.getString("link");
		
		doctorName = obj.getString("realname");
		doctorAvator = obj.getString("photo");
		doctorHospitalName = obj.getString("sc_name");
		doctorDepName = obj.getString("department_name");
		doctorQrCode = obj.getString("qr_code");
		doctorAnalysis = obj.getString("patient_report_url");
		totalNum = obj.getInt("patient_total");
		todayNum = obj.getInt("patient_today");
		tomorrowNum = obj.getInt("patient_tomorrow");
		// Read as a string, unlike the patient counts above, which are read with getInt.
		consultNum = obj.getString("doctor_consult_cnt");
		todayD = obj.getString("patient_today_daystr");
		tomorrowD = obj.getString("patient_tomorrow_daystr");
		infoObj = obj.getJSONObject("cms");
		menuAry = obj.getJSONArray("menu_data");

		expreienceProjectUrl = obj.getString("home_page");
		// Persisted so the URL outlives this task; since both home-page tasks write this key,
		// whichever parsed last sets the stored value.
		PreferenceHelper.putString("prefs_exprience_project_url", expreienceProjectUrl);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/Myservice/app_homepage");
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
