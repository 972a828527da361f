/*
 * Uploads one sleep record. The constructor formats the Sleep's start and end times to the minute
 * and its date to the day, then puts them into bodyKv together with the duration. The Sleep is
 * kept so callers can read it back through getData. The response body is not read, so only the
 * applyTransport methods record the outcome.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Sleep;
import com.daltenex.utils.DateUtils;

import org.json.JSONException;

public class UpdateSleepTask extends PlatformTask {
    private final Sleep data;

    public UpdateSleepTask(Sleep sleep) {
        data = sleep;
        // The "yyyy-MM-dd HH:mm" pattern drops seconds, so a start at 23:15:42 is sent as 23:15 on
        // its day.
        bodyKv.put("begin_time",
                DateUtils.dateFormat(data.getStartTime(), "yyyy-MM-dd HH:mm"));
        bodyKv.put("end_time",
                DateUtils.dateFormat(data.getEndTime(), "yyyy-MM-dd HH:mm"));
        bodyKv.put("date",
                DateUtils.dateFormat(data.getDate(), "yyyy-MM-dd"));
        bodyKv.put("sleep", sleep.getDuration());
    }

    public Sleep getData() {
        return data;
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer + "/SignsExpand/update_sleep";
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
