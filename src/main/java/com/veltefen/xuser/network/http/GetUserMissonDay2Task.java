/*
 * Loads the data for one day, which may be a past day, and exposes its sections in public fields.
 * The sections are the plan, weight info, missions, the tool menu, the health video list with its
 * "more" subpage, the service center and the mission title. parseOk fills these fields in order
 * from the response's "obj".
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserMissonDay2Task extends PlatformTask {

	/**
	 * 运动计划，体重信息，今日任务，工具列表，健康视频
	 */
	public GetUserMissonDay2Task(String day) {
		// day有可能是历史的某天
		this.bodyKv.put("day", day);
		// Kept so the result can be tied to the day that was requested.
		dayString = day;
	}

	public String dayString;
	public JSONObject planInfo;
	public JSONArray weightInfo;
	public JSONArray missionArray;
	public JSONArray toolsArray;
	public JSONArray healthInfo;
	public JSONObject healthInfoMore;
	public JSONObject serviceInfo;
	public String serviceCenterMore;
	public String missionTitle;

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		// 运动计划
		planInfo = CommonUtils.getJsonObject(obj, "plan");
		// 体重信息
		weightInfo = CommonUtils.getJsonArray(obj, "weight_info");
		// 每天任务
		missionArray = CommonUtils.getJsonArray(obj, "mission");
		// 工具
		JSONObject tools = obj.getJSONObject("tools");
		toolsArray = CommonUtils.getJsonArray(tools, "menu_data");
		// 健康视频
		JSONObject cms = obj.getJSONObject("cms");
		healthInfo = CommonUtils.getJsonArray(cms, "list");
		// 健康视频--更多内容
		JSONObject more = CommonUtils.getJsonObject(cms, "more");
		// The subpage is required: getJSONObject throws if it is absent.
		healthInfoMore = more.getJSONObject("subpage");
		// 服务中心
		serviceInfo = CommonUtils.getJsonObject(obj, "service_center");
		// Both strings are read with getString and must be present, otherwise parsing stops with
		// JSONException.
		serviceCenterMore = obj.getString("service_more");
		// 任务标题
		missionTitle = obj.getString("mission_title");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/oip/day_missionv2");
	}

	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int statusCode, String errMsg,
			ResultCode resultCode) {
		this.rspCode = statusCode;
		if (errMsg != null && errMsg.length() > 0)
			setErrorMsg(errMsg);
		this.isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && statusCode > 0)
			setResultCode(resultCode.setCode(statusCode));
		else
			setResultCode(resultCode);
	}

}
