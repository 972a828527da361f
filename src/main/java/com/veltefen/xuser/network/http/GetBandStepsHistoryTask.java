/*
 * Requests one page of step counts from the same band-data history endpoint as the sleep task, but
 * with type 1. parseOk reads "obj.stepcount" into Steps objects held in datas, which callers read
 * after the task completes. Unlike the sleep task, a bad entry is skipped rather than ending the
 * parse.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Steps;
import com.daltenex.utils.DateUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBandStepsHistoryTask extends PlatformTask
{
	private final List<Steps> datas = new LinkedList<Steps>();

	public GetBandStepsHistoryTask(int page, int size)
	{
		this.bodyKv.put("page", page * 1);
		this.bodyKv.put("size", size * 1);
		this.bodyKv.put("type", 1);
	}

	public List<Steps> getDatas()
	{
		return datas;
	}

	@Override
	protected void parseOk() throws JSONException
	{
		JSONObject obj = rspJo.getJSONObject("obj");
		JSONArray stepsArray = obj.getJSONArray("stepcount");
		if (stepsArray == null)
		{
			return;
		}
		for (int i = 0; i < stepsArray.length(); i++)
		{
			try
			{
				// Any exception while reading one entry (a missing field or a failed date parse)
				// drops only that entry, so datas can hold fewer items than the array.
				JSONObject stepJo = stepsArray.getJSONObject(i);
				String day = stepJo.getString("signs_day");
				int step = stepJo.getInt("step");
				Steps d = new Steps();
				d.setDate(DateUtils.parseDate(day, "yyyy-MM-dd"));
				d.setSteps(step);
				datas.add(d);
			}
			catch (Exception e)
			{
				continue;
			}
		}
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
		// The error message is replaced only when non-empty.
		if (null != errorMsg && errorMsg.length() > 0)
		{
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		// A positive errCode is attached only for ERROR results.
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
