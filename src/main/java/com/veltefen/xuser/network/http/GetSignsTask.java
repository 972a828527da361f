/*
 * Fetches the health diary for one user and day and writes it into static fields of
 * HealthDiaryActivity, not into fields of the task. parseOk stores the obj object as
 * HealthDiaryActivity.jo and passes the last weight and drink values to LastWeightLocal and
 * LastDrinkLocal. It then copies the meal arrays, status strings, meal times and menus out of that
 * object. Screens that read those statics see the values from the latest parse that got that far.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.LastWeightLocal;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignsTask extends PlatformTask {
	public String userId;
	public String day;
	
	public GetSignsTask(String userId,String day) {
		this.userId = userId;
		this.day = day;
		bodyKv.put("userid", userId);
		bodyKv.put("physical_examination_day", day);
	}

	@Override
	protected void parseOk()throws JSONException {
		// Without obj only jo is cleared; the meal, status, time and menu statics keep their
		// earlier values.
		if (rspJo.optJSONObject("obj") == null) {
			HealthDiaryActivity.jo = null;
			return;
		}
		HealthDiaryActivity.jo = rspJo.optJSONObject("obj");
		// last_weight is passed on only when it is non-empty, so a missing value never reaches
		// rememberKgText.
		if (!TextUtils.isEmpty(HealthDiaryActivity.jo.optString("last_weight"))) {
			LastWeightLocal.rememberKgText(HealthDiaryActivity.jo.optString("last_weight"));
		}
		LastDrinkLocal.rememberFromSignsObj(HealthDiaryActivity.jo);
		JSONObject object = HealthDiaryActivity.jo.optJSONObject("eating");
		// A missing eating object is swapped for an empty one, so the four meal arrays become null
		// and the code does not fail on them.
		if (object == null) {
			object = new JSONObject();
		}
		HealthDiaryActivity.breakfast = object.optJSONArray("breakfast");
		HealthDiaryActivity.lunch = object.optJSONArray("lunch");
		HealthDiaryActivity.dinner = object.optJSONArray("dinner");
		HealthDiaryActivity.other = object.optJSONArray("other");
		HealthDiaryActivity.dietStatus = HealthDiaryActivity.jo.optString("taday_food_status");
		HealthDiaryActivity.breakfastStatus = HealthDiaryActivity.jo.optString("breakfast_status");
		HealthDiaryActivity.lunchStatus = HealthDiaryActivity.jo.optString("lunch_status");
		HealthDiaryActivity.dinnerStatus = HealthDiaryActivity.jo.optString("dinner_status");
		HealthDiaryActivity.otherStatus = HealthDiaryActivity.jo.optString("other_status");
		HealthDiaryActivity.breakfastTime = HealthDiaryActivity.jo.optString("breakfast_time");
		HealthDiaryActivity.lunchTime = HealthDiaryActivity.jo.optString("lunch_time");
		HealthDiaryActivity.dinnerTime = HealthDiaryActivity.jo.optString("dinner_time");
		HealthDiaryActivity.otherTime = HealthDiaryActivity.jo.optString("other_time");
		HealthDiaryActivity.menuArray = HealthDiaryActivity.jo.optJSONArray("menus");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/get_signs1");
	}

	public void applyTransportSuccess() {
		super.rspCode = 0;
		super.isNotifyUI = true;
		super.setResultCode(ResultCode.OK);
		
	}

	public void applyTransportFailure(int code, String errmsg, ResultCode result) {
		super.rspCode = code;
		// TextUtils.isEmpty treats null and "" alike, so only a real message replaces the stored
		// error text.
		if(!TextUtils.isEmpty(errmsg))
			super.setErrorMsg(errmsg);
		super.isNotifyUI = true;
		if(result == ResultCode.ERROR && code>0)
			super.setResultCode(result.setCode(code));
		else
		    super.setResultCode(result);
	}

}
