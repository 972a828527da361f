/*
 * Fetches one page of sleep records from the band-data history endpoint (type 3) and turns each
 * JSON entry into a Sleep object. The constructor fills the request body, parseOk fills datas from
 * the "obj.sleep" array, and getDatas hands the list to callers. The two apply methods set the
 * result state for a transport outcome.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Sleep;
import com.daltenex.utils.DateUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBandSleepHistoryTask extends PlatformTask
{
	private List<Sleep> datas = new LinkedList<Sleep>();

	public GetBandSleepHistoryTask(int page, int size)
	{
		// Multiplying by 1 leaves page and size unchanged.
		bodyKv.put("page", 1 * page);
		bodyKv.put("size", 1 * size);
		bodyKv.put("type", 3);
	}

	@Override
	protected void parseOk() throws JSONException
	{
		JSONObject obj = rspJo.getJSONObject("obj");
		// A missing field in any entry throws JSONException out of parseOk, so entries parsed
		// before the bad one stay in datas.
		JSONArray sleepArray = obj.getJSONArray("sleep");
		for (int i = 0; i < sleepArray.length(); i++)
		{
			JSONObject sleepJo = sleepArray.getJSONObject(i);
			Sleep d = new Sleep();
			String signsDay = sleepJo.getString("signs_day");
			String begin_time = sleepJo.getString("begin_time");
			String end_time = sleepJo.getString("end_time");
			int sleep = sleepJo.getInt("sleep");
			d.setDate(DateUtils.parseDate(signsDay, "yyyy-MM-dd"));
			d.setStartTime(DateUtils.parseDate(begin_time ,"yyyy-MM-dd HH:mm" ));
			d.setEndTime(DateUtils.parseDate(end_time ,"yyyy-MM-dd HH:mm" ));
			// The raw integer "sleep" value is stored as the duration without conversion.
			d.setDuration(sleep);
			datas.add(d);
		}
	}

	public List<Sleep> getDatas()
	{
		return datas;
	}

	@Override
	public String getUrl()
	{
		return getPlatformServer().concat("/SignsExpand/get_banddata_history");
	}

	public void applyTransportSuccess()
	{
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);

	}

	public void applyTransportFailure(int errCode, String errorMsg,
			ResultCode ec)
	{
		rspCode = errCode;
		// An empty or null message leaves any earlier error message in place.
		if (null != errorMsg && errorMsg.length() > 0)
		{
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		// Only an ERROR with a positive errCode has that code attached through setCode; other
		// results pass through as given.
		if (ec == ResultCode.ERROR && errCode > 0)
		{
			setResultCode(ec.setCode(errCode));
		}
		else
		{
			setResultCode(ec);
		}

	}
}
