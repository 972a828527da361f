/*
 * Loads blood-pressure readings grouped by day, starting at a given day and covering a count of
 * days, for user type "a" or "b". parseOk walks the "obj" array of day objects and their
 * "day_item" lists, building one (day, readings) Pair per day in response order. Callers read the
 * pairs through getDatas.
 */
package com.veltefen.xuser.network.http;

import android.util.Pair;

import com.veltefen.xuser.model.BloodPressure;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBloodPresserTask extends PlatformTask
{
	private final List<Pair<String, List<BloodPressure>>> datas = new LinkedList<Pair<String, List<BloodPressure>>>();

	public GetBloodPresserTask(String day, int days, boolean useTypeA)
	{
		// The boolean picks the user_type sent: true sends "a", false sends "b".
		if (useTypeA)
		{
			bodyKv.put("user_type", "a");
		}
		else
		{
			bodyKv.put("user_type", "b");
		}
		bodyKv.put("start_day", day);
		bodyKv.put("day_cnt", days);
	}

	@Override
	protected void parseOk() throws JSONException
	{
		JSONArray objArray = rspJo.getJSONArray("obj");
		for (int i = 0; i < objArray.length(); i++)
		{
			JSONObject day_dataJo = objArray.getJSONObject(i);
			// A day missing "day" or "day_item" throws JSONException and stops the whole parse.
			String day = day_dataJo.getString("day");
			JSONArray day_itemArray = day_dataJo.getJSONArray("day_item");
			List<BloodPressure> list = new LinkedList<BloodPressure>();
			for (int j = 0; j < day_itemArray.length(); j++)
			{
				JSONObject itemJo = day_itemArray.getJSONObject(j);
				BloodPressure b = new BloodPressure();
				try
				{
					String time = itemJo.getString("time");
					b.setTime(time);
					int sbp = itemJo.getInt("sbp");
					b.setHigh(sbp);
					int dbp = itemJo.getInt("dbp");
					b.setLow(dbp);
					int pulse_rate = itemJo.getInt("pulse_rate");
					b.setPulse(pulse_rate);
					list.add(b);
				}
				catch (Exception e)
				{
					// A reading without time, sbp, dbp or pulse_rate is skipped; it is built
					// partly but never added, so a day can end up with an empty list.
					continue;
				}
			}
			// The pair is added even when every reading of that day was skipped.
			Pair<String, List<BloodPressure>> pair = new Pair<String, List<BloodPressure>>(
					day, list);
			datas.add(pair);
		}
	}

	public List<Pair<String, List<BloodPressure>>> getDatas()
	{
		return datas;
	}

	@Override
	public String getUrl()
	{
		return getPlatformServer().concat("/SignsExpand/get_bloodpresser");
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
		if (null != errorMsg && errorMsg.length() > 0)
		{
			// Only a non-empty message replaces the stored one.
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		// ERROR with a positive errCode carries that code via setCode.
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
