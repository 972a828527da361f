/*
 * Sends edits to an existing sport entry, chosen by id. Every field arrives as a String except the
 * picture list, which goes into bodyKv as a JSONArray. parseOk reads nothing, so success or
 * failure is known only through the result code set by applyTransportSuccess or
 * applyTransportFailure.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UpdateSportTask extends PlatformTask {

    public UpdateSportTask(String id, String sportname, String sportminute,
                                          String sportcalorie, String sport_day, String sport_time,
                                          JSONArray sport_pic) {
        // Values are put exactly as given, with no null or format checks, so sport_day and
        // sport_time must already be in the text form the request needs.
        bodyKv.put("id", id);
        bodyKv.put("sportname", sportname);
        bodyKv.put("sportminute", sportminute);
        bodyKv.put("sportcalorie", sportcalorie);
        bodyKv.put("sport_day", sport_day);
        bodyKv.put("sport_time", sport_time);
        bodyKv.put("sport_pic", sport_pic);

    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer + "/signs/update_sport";
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode resultCode) {
        rspCode = errorCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && errorCode > 0) {
            setResultCode(resultCode.setCode(errorCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
