/*
 * Deletes calendar events by sending each one to the update endpoint with status 2, then removes
 * the same events from the local calendar table. The constructor flattens the given events and
 * their nested eventList children into delEventList. parseOk later walks that list, so the events
 * deleted locally are exactly the ones sent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.CalendarEventDAOImpl;
import com.veltefen.xuser.model.CalendarEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelCalendarTask extends PlatformTask {

	public ArrayList<CalendarEvent> eventList;
	/**
	 * Filled only by generateEvent, with one entry per event that has a non-zero id.
	 */
	public ArrayList<CalendarEvent> delEventList = new ArrayList<CalendarEvent>();
	
	public DelCalendarTask(ArrayList<CalendarEvent> aryEventList) {
		eventList = aryEventList;
		bodyKv.put("event", generateEvent());
	}
	
	private String generateEvent() {
		JSONArray jsonArray = new JSONArray();
		CalendarEvent tmp;
		// Any exception ends the walk; the entries added so far are still sent and later deleted.
		try {
			for (int i = 0; i < eventList.size(); i++) {
				tmp = eventList.get(i);
				// Events whose eventId is 0 are neither sent nor deleted locally; for a parent
				// with id 7 and children 8 and 0, the body holds entries for 7 and 8 only.
				if (tmp.eventId != 0) {
					delEventList.add(tmp);
					JSONObject jo = new JSONObject();
					jo.put("calendar_id", tmp.eventId);
					jo.put("status", 2);
					jsonArray.put(jo);
				}
				if (tmp.eventList != null) {
					for (int j = 0; j < tmp.eventList.size(); j++) {
						CalendarEvent itemEvent = tmp.eventList.get(j);
						if (itemEvent.eventId != 0) {
							delEventList.add(itemEvent);
							JSONObject jo = new JSONObject();
							jo.put("calendar_id", itemEvent.eventId);
							jo.put("status", 2);
							jsonArray.put(jo);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		WLog.debug("del calendar:" + jsonArray.toString());
		return jsonArray.toString();
	}
	
	@Override
	protected void parseOk() throws JSONException {
		CalendarEventDAOImpl calendarDAO = DAOFactory.getInstance().getCalendarEventDAO();
		for (int i = 0; i < delEventList.size(); i++) {
			calendarDAO.delCalEvent(delEventList.get(i).eventId);
		}
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/calendar/update_calendar");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int resultCode, String errorMsg, ResultCode rCode) {
		this.rspCode = resultCode;
		if (!TextUtils.isEmpty(errorMsg)) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (rCode == ResultCode.ERROR && resultCode > 0) {
			setResultCode(rCode.setCode(resultCode));
		} else {
			setResultCode(rCode);
		}
	}
}
