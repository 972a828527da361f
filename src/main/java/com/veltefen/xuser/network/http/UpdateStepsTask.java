/*
 * Reports a day's step count together with earlier per-day counts. The constructor formats the
 * given Date as "yyyy-MM-dd" and records the source as FROM_APP or FROM_WRISTBAND. It also turns
 * the history list into a JSONArray of date and stepcount objects. Nothing in the response is
 * parsed.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Steps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStepsTask extends PlatformTask {
    public static final int FROM_APP = 1;
    public static final int FROM_WRISTBAND = 2;

    /**
     * Each task gets its own SimpleDateFormat instance, so no formatter is shared between tasks.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    public UpdateStepsTask(Date from, int steps, int fromType, List<Steps> history) {
        String date = sdf.format(from);
        bodyKv.put("from_type", fromType);
        bodyKv.put("date", date);
        bodyKv.put("stepcount", steps);
        // A null or empty history puts the string "[]"; otherwise a JSONArray object is put, so
        // the two cases store different value types under the same key.
        if (history == null || history.size() <= 0) {
            bodyKv.put("history", "[]");
        } else {
            JSONArray historyArray = new JSONArray();
            for (Steps s : history) {
                // entries below 100 steps are not reported
                if (s.getSteps() < 100)
                    continue;
                JSONObject jsonObject = new JSONObject();
                // If a put throws, the object is still appended, possibly with fewer fields. For
                // example, history with counts 80 and 250 sends only the 250 entry; if every count
                // is under 100 the array is sent empty.
                try {
                    jsonObject.put("date", sdf.format(s.getDate()));
                    jsonObject.put("stepcount", s.getSteps());
                } catch (Exception ex) {

                }
                historyArray.put(jsonObject);
            }
            bodyKv.put("history", historyArray);
        }
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer + "/signs/update_stepcount";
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
