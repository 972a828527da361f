/*
 * Sends one sport record to /signs/input_sport; the constructor puts the sport id, record id,
 * name, minutes, calories, day and picture array into bodyKv unchanged. parseOk passes the "obj"
 * object of rspJo to applyTransportData, which copies the pop-up flag, title and detail from
 * HealthScorePopFields into the public fields for the caller to read.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetInputSportTask extends PlatformTask {
	
    //    "sport_dictionary_id:运动Id,
    //	  "sportname":运动名称,
    //	"sportminute":运动时间,
    //	"sportcalorie":消耗卡路里,
    //	"sport_day":运动时间,
	//  "sport_pic":图片
	
	public boolean isShowToast=false;
	/**
	 * Stays an empty string, like toastDetail, until a parse succeeds.
	 */
	public String toastTitle="";
	public String toastDetail="";
	
	public SetInputSportTask(String sportId, String id, String sportName, String minute, String cal , String sportday, JSONArray sportPic) {
		
		bodyKv.put("sport_dictionary_id", sportId);
		bodyKv.put("id", id);
		bodyKv.put("sportname", sportName);
		bodyKv.put("sportminute", minute);
		bodyKv.put("sportcalorie", cal);
		bodyKv.put("sport_day", sportday);
		// The pictures go in as a JSONArray, not as a string.
		bodyKv.put("sport_pic",sportPic);
		
	}

	@Override
	protected void parseOk() throws JSONException {
		applyTransportData(rspJo.getJSONObject("obj"));
	}
	
	public void applyTransportData(JSONObject object) throws JSONException {
		HealthScorePopFields h = HealthScorePopFields.parse(object);
		isShowToast = h.isShowToast;
		toastTitle = h.toastTitle;
		toastDetail = h.toastDetail;
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/signs/input_sport");
	}

	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	/**
	 * A null or empty rspMsg leaves any earlier error message in place. A positive rspCode is
	 * attached only to ERROR.
	 */
	public void applyTransportFailure(int rspCode, String rspMsg, ResultCode netErr) {
		this.rspCode = rspCode;
		if (!TextUtils.isEmpty(rspMsg))
			this.setErrorMsg(rspMsg);
		this.isNotifyUI = true;
		if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
			this.setResultCode(netErr.setCode(rspCode));
		} else {
			this.setResultCode(netErr);
		}
	}

}
