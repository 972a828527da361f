/*
 * Requests one page of reminder history from "/calendar/get_calendar_log" and converts each entry
 * into a RemindHistory. Each one holds a formatted creation date and a list of CalendarEvent
 * objects. The page size is fixed at nPageSize, and setPage changes only the page for the next
 * request.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.RemindHistory;
import com.daltenex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRemindHistoryTask extends PlatformTask {
	/**
	 * Sent as "size" with every request.
	 */
	public final static int nPageSize = 20;
	public ArrayList<RemindHistory> historyList = new ArrayList<RemindHistory>();

	public GetRemindHistoryTask(int page) {
		bodyKv.put("page", page);
		bodyKv.put("size", nPageSize);
	}

	public void setPage(int page) {
		bodyKv.put("page", page);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Cleared rather than reallocated, so a caller holding this list sees each new page
		// replace the old one.
		historyList.clear();
		JSONArray array = rspJo.getJSONArray("obj");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			RemindHistory h = new RemindHistory();
			// optInt yields 0 when "id" is missing, whereas "create_time" and "event" are required
			// and throw JSONException.
			h.id = item.optInt("id");
			// create_time is in seconds and Date needs milliseconds, hence the factor 1000, e.g.
			// 86400 becomes 86400000. The result is formatted as year, month and day with Chinese
			// unit characters.
			h.createTime = DateUtils.dateFormat(new Date(item.getLong("create_time") * 1000),
					"yyyy年MM月dd日");
			JSONArray events = item.getJSONArray("event");
			ArrayList<CalendarEvent> occurs = new ArrayList<CalendarEvent>();
			for (int j = 0; j < events.length(); j++) {
				JSONObject ev = events.getJSONObject(j);
				CalendarEvent o = new CalendarEvent();
				// optString gives "" for missing keys, so CalendarEvent.set receives empty strings
				// rather than null for the day or time.
				o.eventTitle = ev.optString("title");
				String time = ev.optString("event_time");
				String day = ev.optString("event_day");
				o.set(day, time);
				occurs.add(o);
			}
			h.eventList = occurs;
			historyList.add(h);
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/calendar/get_calendar_log");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
		this.rspCode = rspCode;
		if (null != errorMsg && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (trc == ResultCode.ERROR && rspCode > 0){
			setResultCode(trc.setCode(rspCode));
		}else{
			setResultCode(trc);
		}
	}
}
