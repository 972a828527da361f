/*
 * Loads daily body records, each with a date, a weight and the calories taken in and burned, into
 * records. The no-argument constructor asks for 7 entries keyed on today's date, formatted as
 * yyyy-MM-dd in the device's default locale; the other constructor takes a date and a count.
 * parseOk appends one BodyRecord for each entry that parses.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.BodyRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSignsHistoryTask extends PlatformTask {
	
	public ArrayList<BodyRecord> records = new ArrayList<BodyRecord>();
	
	public GetSignsHistoryTask() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String dateStr = sdf.format(new Date(System.currentTimeMillis()));
		bodyKv.put("day", dateStr);
		bodyKv.put("cnt", 7);
	}
	
	public GetSignsHistoryTask( String date , int cnt) {
		bodyKv.put("date", date);
		bodyKv.put("cnt", cnt);
	}

	@Override
	protected void parseOk()throws JSONException {
		JSONArray arr = rspJo.optJSONArray("obj");
		// A missing or non-array obj leaves records as it is instead of failing the task.
		if(null == arr) {
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int len = arr.length();
		for(int i = 0; i < len; i++) {
			JSONObject jo = arr.getJSONObject(i);
			if(null == jo) {
				continue;
			}
			try {
				BodyRecord record = new BodyRecord();
				record.date = sdf.parse(jo.optString("day"));
				// A missing weight or in_calorie falls back to 0, and optInt also gives 0 for a
				// missing out_calorie.
				record.weight = (float)jo.optDouble("weight", 0.0);
				record.inCalory = jo.optInt("in_calorie", 0);
                record.outCalory = jo.optInt("out_calorie");
				
				records.add(record);
			}
			catch(Exception e) {
				continue;
			}
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/get_signs_history");
	}

	public void applyTransportSuccess() {
		super.rspCode = 0;
		super.isNotifyUI = true;
		super.setResultCode(ResultCode.OK);
		
	}

	public void applyTransportFailure(int code, String errmsg, ResultCode result) {
		super.rspCode = code;
		if(errmsg!=null && errmsg.length() > 0)
			super.setErrorMsg(errmsg);
		super.isNotifyUI = true;
		if(result == ResultCode.ERROR && code>0)
			super.setResultCode(result.setCode(code));
		else
		super.setResultCode(result);
		
	}

}
