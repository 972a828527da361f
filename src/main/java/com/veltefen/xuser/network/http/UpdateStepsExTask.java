/*
 * Uploads a day's step total and its detail entries as one JSON string. The constructor calls
 * encode, which builds an object with the day, the total steps and a "detail" array holding each
 * entry's time, steps, distance and calorie, and stores the text under "jsondata". The Steps
 * object is kept for getData. The URL is built through getPlatformServer() instead of reading the
 * platformServer field.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Steps;
import com.daltenex.utils.DateUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStepsExTask extends PlatformTask {
    private final Steps data;

    public UpdateStepsExTask(Steps data) {
        this.data = data;
        String jsonData = encode(data);
        bodyKv.put("jsondata", jsonData);
    }

    public Steps getData() {
        return data;
    }

    /**
     * Returns the JSON text, or an empty string if any put throws. In that case "jsondata" is sent
     * empty and the constructor does not throw. A null details list gives "detail": [].
     */
    private String encode(Steps data) {
        JSONObject jsonData = new JSONObject();
        String date = DateUtils.dateFormat(data.getDate(), "yyyy-MM-dd");
        try {
            jsonData.put("signs_day", date);
            jsonData.put("step", data.getSteps());
            JSONArray details = new JSONArray();
            List<Steps> list = data.getDetails();
            if (list != null) {
                for (Steps steps : list) {
                    JSONObject o = new JSONObject();
                    // Detail times keep hours and minutes, while signs_day keeps only the day.
                    o.put("time", DateUtils.dateFormat(steps.getDate(), "yyyy-MM-dd HH:mm"));
                    o.put("step", steps.getSteps());
                    o.put("distance", steps.getDistance());
                    o.put("calorie", steps.getCalorie());
                    details.put(o);
                }
            }
            jsonData.put("detail", details);
            return jsonData.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
       return getPlatformServer() + "/SignsExpand/update_step";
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
