/*
 * Synchronises the current user's calendar events with the server incrementally. The constructor
 * sends the last stored update time, or 0 when the local table holds no events for this user.
 * parseOk stores the new update time, then turns each event day's time points into CalendarEvent
 * objects through getTpList. That helper also writes to the local calendar table and to alarms as
 * it goes, and records the ids of events kept. Once parsing ends, those ids go out in a
 * SetCalenderReadStatusTask.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.CalendarEventDAOImpl;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ImageText;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCalendarTask extends PlatformTask {
    /**
     * SELF and OTHER are public constants not read anywhere else in this class.
     */
    public static final int SELF = 0;
    public static final int OTHER = 1;
    public ArrayList<CalendarEvent> eventList = new ArrayList<CalendarEvent>();
    /**
     * Shared by the constructor and getTpList for the local event table.
     */
    private CalendarEventDAOImpl calendarDAO = DAOFactory.getInstance().getCalendarEventDAO();
    /**
     * Collects the ids of events saved during parseOk; they are reported back in one request at
     * the end.
     */
    public ArrayList<Integer> calId = new ArrayList<Integer>();

    public GetCalendarTask() {
        int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        int updateTime = 0;
        // With no local rows for this user, updateTime stays 0, so the request asks from the start
        // rather than from the stored time.
        if (calendarDAO.query("owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid")).size() > 0)
            updateTime = PreferenceHelper.getInt("last_cal_update_time" + uid);
        bodyKv.put("update_time", updateTime);
    }

    @Override
    protected void parseOk() throws JSONException {
        int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        JSONObject obj = rspJo.getJSONObject("obj");
        // Saved before the events are processed; optInt gives 0 when the server omits update_time.
        PreferenceHelper.putInt("last_cal_update_time" + uid, obj.optInt("update_time"));
        JSONArray objArray = obj.optJSONArray("event_list");
        if (null != objArray) {
            for (int i = 0; i < objArray.length(); i++) {
                JSONObject event = objArray.getJSONObject(i);
                // An event without "time_list" throws JSONException and ends parseOk before the
                // read-status request is sent.
                JSONArray objA = event.getJSONArray("time_list");
                String eventDay = event.optString("event_day");
                String[] days = eventDay.split("-");
                // A day with a one-digit month or day gets a leading zero, e.g. month "3" becomes
                // "03"; strings that do not split into three parts are kept as received.
                if (days.length == 3) {
                    String month = days[1].length() == 1 ? "0" + days[1] : days[1];
                    String day = days[2].length() == 1 ? "0" + days[2] : days[2];
                    eventDay = days[0] + "-" + month + "-" + day;
                }
                // eventList is assigned the list of each event in turn.
                eventList = getTpList(objA, eventDay);
            }
        }
        // The read-status request is sent only when at least one event was saved rather than
        // deleted.
        if (calId.size() > 0) {
            sendTask(new SetCalenderReadStatusTask(calId));
        }
	}

    /**
     * Builds one CalendarEvent per time point and applies it to local storage and alarms
     * immediately, so side effects happen even if a later point fails.
     */
    private ArrayList<CalendarEvent> getTpList(JSONArray objA, final String eventDay) {
        ArrayList<CalendarEvent> tpList = new ArrayList<CalendarEvent>();
        if (null != objA) {
            try {
                for (int j = 0; j < objA.length(); j++) {
                    JSONObject timePoint = objA.getJSONObject(j);
                    CalendarEvent item = new CalendarEvent();
                    item.eventTitle = timePoint.optString("title");
                    item.eventContent = timePoint.optString("description");
                    String evTime = timePoint.optString("event_time");
                    if (evTime != null) {
                        String t[] = evTime.split(":");
                        // Only hours and minutes are kept and each is padded, so "9:5:30" becomes
                        // "09:05"; a time with no colon stays as received.
                        if (t.length >= 2) {
                            String h = t[0].length() == 1 ? "0" + t[0] : t[0];
                            String m = t[1].length() == 1 ? "0" + t[1] : t[1];
                            evTime = h + ":" + m;
                        }
                    }
                    item.eventId = timePoint.optInt("calendar_id");
                    item.createUserId = timePoint.optInt("create_userid");
                    item.status = timePoint.optInt("status");
                    item.set(eventDay, evTime);
                    item.imgTxtList = generateImgTxtList(timePoint.optJSONArray("content"));
                    item.warmStatus = 0;

                    // Items are added to the returned list whether they are deleted or saved
                    // below.
                    tpList.add(item);

                    //deleted
                    if (item.status == 2) {
                        calendarDAO.delCalEvent(item.eventId);
                        CommonUtils.deleteAlarm(item.eventId);
                    } else {
                        calId.add(item.eventId);
                        calendarDAO.saveOrUpdate(item);
                        CommonUtils.registerAlarm(item);
                    }
                }
            } catch (JSONException e) {
                // A JSON error ends the loop for this event and is only logged; points already
                // added are still returned.
                WLog.e("HttpTask", e.getMessage(), e);
            }
        }
        return tpList;
    }

    /**
     * Maps each content entry to an ImageText; optString fills missing keys with an empty string.
     */
    private ArrayList<ImageText> generateImgTxtList(JSONArray imgTextArray)
            throws JSONException {

        ArrayList<ImageText> imgTxt = new ArrayList<ImageText>();
        if (null != imgTextArray) {
            for (int i = 0; i < imgTextArray.length(); i++) {

                JSONObject imgTextJo = imgTextArray.getJSONObject(i);
                ImageText item = new ImageText();
                item.img = imgTextJo.optString("img");
                item.text = imgTextJo.optString("text");
                item.link_title = imgTextJo.optString("link_title");
                item.link_img = imgTextJo.optString("link_img");
                item.link_url = imgTextJo.optString("link_url");
                imgTxt.add(item);
            }
        }
        return imgTxt;
    }

    /**
     * Creates User objects carrying only userId; optInt yields 0 for entries that are not
     * integers.
     */
    private ArrayList<User> getUserList(JSONArray userIds) {
        ArrayList<User> users = new ArrayList<User>();
        if (null != userIds) {
            for (int i = 0; i < userIds.length(); i++) {
                User item = new User();
                item.userId = userIds.optInt(i);
                users.add(item);
            }
        }
        return users;
    }

    /**
     * Copies each entry as a string, in order.
     */
    private ArrayList<String> getPics(JSONArray pics) {
        ArrayList<String> plist = new ArrayList<String>();
        if (null != pics) {
            for (int i = 0; i < pics.length(); i++) {
                String pic = pics.optString(i);
                plist.add(pic);
            }
        }
        return plist;
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/calendar/get_user_calendarv2");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errCode, String errorMsg, ResultCode ec) {
        rspCode = errCode;
        // An empty message leaves the earlier one in place.
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        // Only ERROR with a positive errCode gets the code attached.
        if (ec == ResultCode.ERROR && errCode > 0) {
            setResultCode(ec.setCode(errCode));
        } else {
            setResultCode(ec);
        }
    }
}
