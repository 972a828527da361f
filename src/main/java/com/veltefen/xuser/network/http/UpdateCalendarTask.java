/*
 * Updates or deletes calendar events on the server, then mirrors the change through the local
 * calendar DAO. The constructor serialises either every event in calEvent.eventList or, when that
 * list is null, calEvent itself into a JSON array sent as the event field. opt (OPT_UPDATE or
 * OPT_DEL) goes into each entry's status and later picks the local action in parseOk. parseOk also
 * stores the server's update_time for the current user.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ImageText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCalendarTask extends PlatformTask {
    public static final int OPT_UPDATE = 1;
    public static final int OPT_DEL = 2;
    public CalendarEvent calEvent;
    public int opt;

    public UpdateCalendarTask(CalendarEvent calEvent, int opt) {
        this.opt = opt;
        this.calEvent = calEvent;
        // generateEvents reads the calEvent field, so the field must be assigned before this call.
        bodyKv.put("event", generateEvents(opt));
    }

    private String generateEvents(int opt) {
        JSONArray arr = new JSONArray();
        if (calEvent.eventList != null) {
            for (int i = 0; i < calEvent.eventList.size(); i++) {
                CalendarEvent ce = calEvent.eventList.get(i);
                // Each child copies values from the parent before it is serialised. These same
                // changed objects are the ones parseOk later updates or deletes locally.
                ce.copyValue(calEvent);
                arr.put(generateEvent(ce, opt));
            }
        } else {
            arr.put(generateEvent(calEvent, opt));
        }
        return arr.toString();
    }

    /**
     * Any exception while building is swallowed, so the object keeps only the keys that were put
     * before the failure.
     */
    private JSONObject generateEvent(CalendarEvent ce, int opt) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", opt);
            jo.put("calendar_id", ce.eventId);
            jo.put("event_day", ce.getDate());
            jo.put("event_time", ce.getTime());
            jo.put("title", ce.eventTitle);
            jo.put("content", generateContentList(ce.imgTxtList));
        } catch (Exception e) {
        }
        return jo;
    }

    /**
     * Only the text is passed through CommonUtils.encodeJsonURL; image and link fields are sent as
     * they are. A null itlist throws inside the try and yields an empty array.
     */
    private JSONArray generateContentList(ArrayList<ImageText> itlist) {
        JSONArray ja = new JSONArray();
        try {
            for (ImageText it : itlist) {
                JSONObject jo = new JSONObject();
                jo.put("text", CommonUtils.encodeJsonURL(it.text));
                jo.put("img", it.img);
                jo.put("link_title", it.link_title);
                jo.put("link_img", it.link_img);
                jo.put("link_url", it.link_url);
                ja.put(jo);
            }
        } catch (Exception e) {
        }
        return ja;
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject jo = rspJo.getJSONObject("obj");
        int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // The update time is stored under last_cal_update_time plus the user id, and optInt stores
        // 0 when the key is absent.
        PreferenceHelper.putInt("last_cal_update_time" + uid,
                jo.optInt("update_time"));
        // An empty eventList sends an empty array and changes nothing locally.
        if (calEvent.eventList != null) {
            for (CalendarEvent ce : calEvent.eventList) {
                // Any opt other than OPT_UPDATE or OPT_DEL leaves the local database unchanged.
                if (opt == OPT_UPDATE) {
                    DAOFactory.getInstance().getCalendarEventDAO().update(ce);
                } else if (opt == OPT_DEL) {
                    DAOFactory.getInstance().getCalendarEventDAO().delCalEvent(ce.eventId);
                }
            }
        } else {
            if (opt == OPT_UPDATE) {
                DAOFactory.getInstance().getCalendarEventDAO().update(calEvent);
            } else if (opt == OPT_DEL) {
                DAOFactory.getInstance().getCalendarEventDAO().delCalEvent(calEvent.eventId);
            }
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

    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }
}
