/*
 * Calendar event model that converts between server JSON and the app's message type. The event's
 * moment is held only in timems. getDate and getTime format it in the device locale, and set,
 * setDate and setTime parse strings back into it, each reading the other half from the current
 * timems. parseJson fills an event from a server object, toJsonStr writes one back, and toMsg
 * builds a MsgCalendar.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarEvent implements Serializable {

	private static final long serialVersionUID = -917384454420954730L;

	public static final int WHO_SELF = 0;
	public static final int WHO_OTHER = 1;

	public static final int STATUS_OPEN = 1;
	public static final int STATUS_CLOSE = 0;
	public static final int STATUS_DEL = 2;

	public int eventId;
	public long timems = 0;
	public String eventTitle;
	public String eventContent;

	public String calendarIds;
	public int warmStatus;
	public ArrayList<ImageText> imgTxtList;

	public int status;
	public int createUserId;
	public User createUser;

	public CalTemplate template;

	public ArrayList<User> userList;

	public ArrayList<String> picUrls;
	public ArrayList<CalendarEvent> eventList;

	/**
	 * Copies e's fields into this event but keeps this eventId when e's is 0. template,
	 * calendarIds, warmStatus, createUser and eventList are not copied, and the lists are shared
	 * with e rather than duplicated.
	 */
	public void copyValue(CalendarEvent e) {

		if (e.eventId != 0) {
			this.eventId = e.eventId;
		}

		this.eventTitle = e.eventTitle;
		this.eventContent = e.eventContent;
		this.timems = e.timems;
		this.picUrls = e.picUrls;
		this.userList = e.userList;
		this.status = e.status;
		this.imgTxtList = e.imgTxtList;
		this.createUserId = e.createUserId;
	}

	/**
	 * Parses the joined "yyyy-MM-dd HH:mm" text in the default time zone; if parsing fails, timems
	 * keeps its old value.
	 */
	public void set(String dateStr, String timeStr) {
		String timeString = dateStr + " " + timeStr;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		try {
			timems = format.parse(timeString).getTime();
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces only the time of day and keeps the date now in timems; while timems is still 0,
	 * that date is the epoch day in the local zone.
	 */
	public void setTime(String timeStr) {
		set(getDate(), timeStr);
	}

	public void setDate(String dateStr) {
		set(dateStr, getTime());
	}

	/**
	 * event_time is sent as HH:mm only, with no date, and template is sent as 0 when none is set.
	 * A null imgTxtList gives an empty content array, because generateContentList catches the
	 * loop's exception.
	 */
	public String toJsonStr() {
		JSONObject object = new JSONObject();
		try {
			object.put("calendar_id", eventId);
			object.put("event_time", getTime());
			object.put("title", eventTitle);
			object.put("content", generateContentList(imgTxtList));
			object.put("template", template == null ? 0 : template.id);
		} catch (Exception e) {
		}
		return object.toString();
	}

	public String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(new Date(timems));
	}

	public String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return format.format(new Date(timems));
	}

	/**
	 * The whole body is one try, so a failure part way keeps the fields already set and skips the
	 * rest, including timems.
	 */
	public void parseJson(JSONObject object) {
		try {
			eventTitle = object.optString("title");

			// A missing key gives an empty string. Example: "8:5" is padded to "08:05", and text
			// that does not split into exactly two parts is left as is.
			String timeStr = object.optString("event_time");
			if (timeStr != null) {
				String[] ss = timeStr.split(":");
				if (ss.length == 2) {
					String hour = ss[0];
					String min = ss[1];
					if (hour.length() == 1) {
						hour = "0" + hour;
					}
					if (min.length() == 1) {
						min = "0" + min;
					}
					timeStr = hour + ":" + min;
				}
			}

			this.eventId = object.optInt("calendar_id");
			this.createUserId = object.optInt("create_userid");
			// Parsed events always start closed, whatever the JSON holds.
			this.status = STATUS_CLOSE;

			String dateStr = object.optString("event_day");

			imgTxtList = generateImgTxtList(object.optJSONArray("content"));
			// eventContent comes from the first item's text; with no items it keeps its previous
			// value.
			if (imgTxtList.size() > 0) {
				eventContent = imgTxtList.get(0).text;
				if (eventContent == null) {
					eventContent = "";
				}
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			// Date and time are joined and parsed as local time; a bad or missing event_day throws
			// here, leaving timems unchanged.
			timems = format.parse(dateStr + " " + timeStr).getTime();

		} catch (Exception e) {
		}
	}

	/**
	 * Builds one ImageText per element, and missing keys become empty strings. A null array gives
	 * an empty list, while a non-object element throws to the caller.
	 */
	private ArrayList<ImageText> generateImgTxtList(JSONArray arr) throws JSONException {
		ArrayList<ImageText> imgTxtList = new ArrayList<ImageText>();

		if (arr == null) {
			return imgTxtList;
		}

		for (int i = 0; i < arr.length(); i++) {
			JSONObject jobj = arr.getJSONObject(i);
			ImageText imgText = new ImageText();
			imgText.img = jobj.optString("img");
			imgText.text = jobj.optString("text");
			imgText.link_title = jobj.optString("link_title");
			imgText.link_img = jobj.optString("link_img");
			imgText.link_url = jobj.optString("link_url");
			imgTxtList.add(imgText);
		}
		return imgTxtList;
	}

	/**
	 * Inverse of generateImgTxtList. Any exception stops the loop and returns the items added so
	 * far.
	 */
	private JSONArray generateContentList(ArrayList<ImageText> list) {
		JSONArray arr = new JSONArray();
		try {
			for (ImageText it : list) {
				JSONObject object = new JSONObject();
				object.put("text", it.text);
				object.put("img", it.img);
				object.put("link_title", it.link_title);
				object.put("link_img", it.link_img);
				object.put("link_url", it.link_url);
				arr.put(object);
			}
		} catch (Exception e) {
		}
		return arr;
	}

	/**
	 * The owner is the stored current user id, both creator and source are createUserId, the
	 * destination is 0 and status is fixed at 2.
	 */
	public MsgCalendar toMsg() {
		int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		MsgCalendar msg = new MsgCalendar();

		msg.createType = 1;
		msg.createId = createUserId;
		msg.srcType = 1;
		msg.srcId = createUserId;
		msg.createTime = System.currentTimeMillis();

		msg.msgCategory = 1;
		msg.calendar_id = eventId;

		msg.setDstId(0);
		msg.ownerId = uid;
		// message id: creator id in the high bits, event id in the low 32 bits
		long idl = createUserId;
		// Example: createUserId 3 and eventId 7 give 3<<32 | 7 = 12884901895. The mask's top hex
		// digit is 7, so it always clears the sign bit and msgId is never negative.
		msg.msgId = idl << 32;
		msg.msgId |= eventId;
		msg.msgId &= 0x7FFFFFFFFFFFFFFL;

		if (!TextUtils.isEmpty(eventTitle)) {
			msg.title = eventTitle;
		}

		// imgTxtList must not be null here. Only the first item's image and text are used, and
		// empty values leave the message defaults in place.
		if (imgTxtList.size() > 0) {
			ImageText imgTxt = imgTxtList.get(0);
			if (!TextUtils.isEmpty(imgTxt.img)) {
				msg.img = imgTxt.img;
			}
			if (!TextUtils.isEmpty(imgTxt.text)) {
				msg.content = imgTxt.text;
			}
		}
		msg.status = 2;
		return msg;
	}
}
