/*
 * Creates calendar events on the server and, when the current user is among the recipients, copies
 * the returned events into the local calendar table and schedules their alarms. One constructor
 * repeats a single event over a list of dates for the current user only. The other sends a
 * date-to-events map to a list of users. Both store the events and recipient ids in bodyKv as JSON
 * strings. On success parseOk stores the server update time, rebuilds each event from the response
 * and attaches the list to calEvent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.CalendarEventDAOImpl;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ImageText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCalendarTask extends PlatformTask {
	/**
	 * Event given to the date-list constructor; parseOk attaches the parsed server events to it.
	 * It stays null when the map constructor is used.
	 */
	public CalendarEvent calEvent;
	/**
	 * Recipients; hasSelf scans this list to decide whether the response is saved locally.
	 */
	private ArrayList<ContactInfo> userList;
	private HashMap<String, ArrayList<CalendarEvent>> dateEventMap;
	/**
	 * Current user id, read once when the task is built; it keys the update-time preference and is
	 * set as creator of parsed events.
	 */
	private int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
	private CalendarEventDAOImpl calendarDAO = DAOFactory.getInstance().getCalendarEventDAO();
	
	public CreateCalendarTask(ArrayList<String> dateList, CalendarEvent calendarEvent) {
		calEvent = calendarEvent;
		if (dateList.size() > 0) {
			// The event keeps only the first date; the other dates exist only in the request.
			calEvent.setDate(dateList.get(0));
		}
		bodyKv.put("event", generateEvent(dateList));
		
		JSONArray array = new JSONArray();
		int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		// The recipient list holds just the current user, so hasSelf is true and parseOk saves the
		// response.
		ContactInfo ci = new ContactInfo();
		ci.id = uid;
		userList = new ArrayList<ContactInfo>();
		userList.add(ci);
		array.put(uid);
		bodyKv.put("to_userid", array.toString());
	}

	public CreateCalendarTask(HashMap<String, ArrayList<CalendarEvent>> dateEventMap, 
			ArrayList<ContactInfo> userList) {
		this.userList = userList;
		this.dateEventMap = dateEventMap;
		
		bodyKv.put("event", generateEvent(dateEventMap));
		bodyKv.put("to_userid", generateUser(userList));
	}

	public ArrayList<ContactInfo> getUserList() {
		return userList;
	}
	
	/**
	 * Builds one JSON object per map key, holding event_day and its time_list; any exception ends
	 * the loop, and the days built so far are returned.
	 */
	private String generateEvent(HashMap<String, ArrayList<CalendarEvent>> dateEventMap) {
		JSONArray array = new JSONArray();
		try {
			Iterator<String> iter = dateEventMap.keySet().iterator();
			while (iter.hasNext()) {
				JSONObject jo = new JSONObject();
				String date = iter.next();
				jo.put("event_day", date);
				jo.put("time_list", generateTimeList(dateEventMap.get(date)));
				array.put(jo);
			}
		} catch (Exception e) {
		}
		
		return array.toString();
	}
	
	private JSONArray generateTimeList(ArrayList<CalendarEvent> eventList) {
		JSONArray array = new JSONArray();
		try {
			for (CalendarEvent ce : eventList) {
				JSONObject jo = new JSONObject();
				jo.put("event_time", ce.getTime());
				jo.put("title", ce.eventTitle);
				jo.put("content", generateContentList(ce.imgTxtList));
				// A missing template is sent as 0.
				jo.put("template", ce.template == null ? 0 : ce.template.id);
				array.put(jo);
			}
		} catch (Exception e) {}
		return array;
	}
	
	/**
	 * Text is passed through CommonUtils.encodeJsonURL, while image and link fields go as they
	 * are; a null list throws inside the try and yields an empty array.
	 */
	private JSONArray generateContentList(ArrayList<ImageText> imgTxtList) {
		JSONArray array = new JSONArray();
		try {
			for (ImageText im : imgTxtList) {
				JSONObject jo = new JSONObject();
				jo.put("text", CommonUtils.encodeJsonURL(im.text));
				jo.put("img", im.img);
				jo.put("link_title", im.link_title);
				jo.put("link_img", im.link_img);
				jo.put("link_url", im.link_url);
				array.put(jo);
			}
		} catch (Exception e) {
		}
		return array;
	}
	
	private String generateUser(ArrayList<ContactInfo> userList) {
		JSONArray array = new JSONArray();
		for (ContactInfo ci : userList) {
			array.put(ci.id);
		}
		
		return array.toString();
	}
	
	/**
	 * Repeats calEvent once per date, each day with a single time_list entry and no template key;
	 * two dates give two day objects with identical entries.
	 */
	private String generateEvent(ArrayList<String> dateList) {
		JSONArray array = new JSONArray();
		try {
			for (String date : dateList) {
				JSONObject jo = new JSONObject();
				jo.put("event_day", date);
				JSONArray timeArray = new JSONArray();
				JSONObject timeJo = new JSONObject();
				timeJo.put("event_time", calEvent.getTime());
				timeJo.put("title", calEvent.eventTitle);
				timeJo.put("content", generateContentList(calEvent.imgTxtList));
				timeArray.put(timeJo);
				jo.put("time_list", timeArray);
				array.put(jo);
			}
		} catch (JSONException e) {
		}
		return array.toString();
	}
	
	@Override
	protected void parseOk() throws JSONException {
		JSONObject jo = rspJo.getJSONObject("obj");
		// Nothing is stored or saved when the current user is not a recipient.
		if (hasSelf()) { // 自己在用户列表里
			// The update time is stored as an int under a key suffixed with the user id.
			PreferenceHelper.putInt("last_cal_update_time" + uid, jo.optInt("update_time"));
			JSONArray eventList = jo.getJSONArray("event_list");
			StringBuilder sb = new StringBuilder();
			ArrayList<CalendarEvent> tpList = new ArrayList<CalendarEvent>();
			for (int i = 0; i < eventList.length(); i++) {
				JSONObject tpEventJo = eventList.getJSONObject(i);
				// getTpList saves and schedules each event as it parses it, so the local table
				// changes before calEvent is updated.
				tpList.addAll(getTpList(tpEventJo.getJSONArray("time_list"), tpEventJo.optString("event_day")));
			}
			if (calEvent != null) {
				calEvent.calendarIds = sb.toString();
				calEvent.eventList = tpList;
				calEvent.createUserId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
			}
		}
	}
	
	/**
	 * Builds one event per time_list entry under the given day, marks it status 1 with the current
	 * user as creator, saves it and registers its alarm. A JSONException is logged and ends the
	 * loop; events already saved stay saved and are returned.
	 */
	private ArrayList<CalendarEvent> getTpList(JSONArray tpArray, String eday) {
		ArrayList<CalendarEvent> tpList = new ArrayList<CalendarEvent>();
		if (tpArray != null) {
			try {
				for (int i = 0; i < tpArray.length(); i++) {
					JSONObject jo = tpArray.getJSONObject(i);
					CalendarEvent ce = new CalendarEvent();
					ce.eventTitle = jo.optString("title");
					ce.eventContent = jo.optString("description");
					String et = jo.optString("event_time");
					if (et != null) {
						String[] tmp = et.split(":");
						// Pads each part of an hour:minute time to two digits, so 9:5 becomes
						// 09:05 while 10:30 stays as it is; a string without exactly one colon is
						// kept unchanged.
						if (tmp.length == 2) {
							et = (tmp[0].length() == 1 ? ("0" + tmp[0]) : tmp[0]) + ":" 
									+ (tmp[1].length() == 1 ? ("0" + tmp[1]) : tmp[1]);
						}
					}
					ce.eventId = jo.optInt("calendar_id");
					ce.createUserId = uid;
					ce.status = 1;
					ce.set(eday, et);
					ce.imgTxtList = generateImgTxtList(jo.optJSONArray("content"));
					tpList.add(ce);
					calendarDAO.save(ce);
					CommonUtils.registerAlarm(ce);
				}
			} catch (JSONException e) {
				WLog.e("HttpTask", e.getMessage(), e);
			}
		}
		return tpList;
	}
	
	/**
	 * Maps each content object to an ImageText, reading absent fields as empty strings; a
	 * non-object entry throws to the catch in getTpList.
	 */
	private ArrayList<ImageText> generateImgTxtList(JSONArray jsonArray) throws JSONException{
		ArrayList<ImageText> imgTxtList = new ArrayList<ImageText>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				ImageText it = new ImageText();
				it.img = jo.optString("img");
				it.text = jo.optString("text");
				it.link_title = jo.optString("link_title");
				it.link_img = jo.optString("link_img");
				it.link_url = jo.optString("link_url");
				imgTxtList.add(it);
			}
		}
		return imgTxtList;
	}
	
	private void registAlarm() {
		if (dateEventMap != null) {
			for (String date : dateEventMap.keySet()) {
				ArrayList<CalendarEvent> eventList = dateEventMap.get(date);
				for (int i = 0; i < eventList.size(); i++) {
					CalendarEvent ce = eventList.get(i);
					ce.createUserId = uid;
					CommonUtils.registerAlarm(ce);
				}
			}
		}
	}
	
	/**
	 * Compares against the user id read again from preferences.
	 */
	private boolean hasSelf() {
		int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		for (ContactInfo ci : userList) {
			if (ci.id == uid) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/calendar/create_calendar");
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
		// A positive server code is folded into ERROR through setCode; otherwise rCode is stored
		// as given.
		if (rCode == ResultCode.ERROR && resultCode > 0) {
			setResultCode(rCode.setCode(resultCode));
		} else {
			setResultCode(rCode);
		}
	}

}
